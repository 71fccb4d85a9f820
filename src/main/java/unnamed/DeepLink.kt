package unnamed

/** Deep-link base paths that the main NavHost's graphs match (the shell's "shell://main/<section>" form). */
enum class DeepLink(val basePath: String) {
    UBI("shell://main/ubi"),
}
