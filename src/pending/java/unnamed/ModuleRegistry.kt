/*
 * Registers modules in the inherited map by name, replacing any earlier module that has the same
 * name.
 */
package unnamed

class ModuleRegistry(moduleList: List<*>) : ModuleMap(moduleList) {
    fun registerModule(module: Module) {
        modules[module.name] = module
    }
}
