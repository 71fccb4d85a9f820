/*
 * Coordinates a startup sequence as nested stages. start() launches two diagnostic reporters and
 * then waits for Init or Idle signals. An Init runs the battery, permission and country checks;
 * each check enters the next one only when its gated flow emits true, and the chain ends in a
 * detection stage that receives forwarded events and publishes a driving flag. Each stage is
 * pushed on a shared stack that backs the stage flow and is popped when it ends, fails or is
 * cancelled.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import unnamed.Logger3 as Logger
import unnamed.LogUtils.logIfFailed as log
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * 启动协调器，负责初始化流程的编排：
 * 初始化等待 -> 电池检查 -> 权限检查 -> 国家检查 -> 检测阶段，
 * 以及坏消息播报。
 */
class BootstrapCoordinator @Inject constructor(
    private val initWaitStageComponentFactory: InitWaitStageComponentFactory.Factory,
    private val badNewsDelivery: BadNewsDelivery,
    private val debugInfoSink: DebugInfoSink,
    private val timeProvider: TimeProvider,
    private val diagnosticEventSink: DiagnosticEventSink,
    private val wakeupDiagnosticReporter: WakeupDiagnosticReporter,
    private val environmentDiagnosticReporter: DiagnosticReporter
) : Bootstrapper {

    companion object

    private val logger = Logger("DD.BootStrapper")

    /**
     * Always holds the top of stageStack, which is exposed through stage as a StateFlow.
     */
    private val bootstrapStateFlow: MutableStateFlow<BootstrapStage> =
        MutableStateFlow(BootstrapStage.None)
    override val stage: StateFlow<BootstrapStage> = bootstrapStateFlow
    /**
     * Starts with None so the pop that balances every push never empties the list; during
     * detection it holds [None, InitWait, BatteryCheck, PermissionCheck, CountryCheck, Detecting].
     */
    private val stageStack = mutableListOf<BootstrapStage>(BootstrapStage.None)
    /**
     * Rendezvous: a send suspends until runInitWait's collector takes the event, so initialize and
     * reset wait while start() is not collecting.
     */
    private val signals = Channel<BootstrapEvent>(Channel.RENDEZVOUS)
    /**
     * Buffers up to 256 events while no detection stage is reading; further trySend calls fail
     * instead of suspending, and buffered events go to the next detection source that starts.
     */
    private val eventFlow = Channel<Event>(256)
    private val drivingState = MutableStateFlow(false)
    val driving = drivingState.asStateFlow()

    /**
     * supervisorScope keeps a failing reporter from cancelling the init wait; start() returns only
     * after runInitWait and both reporters have finished.
     */
    override suspend fun start() = supervisorScope {
        // 报告环境诊断信息。
        launch { suppress { environmentDiagnosticReporter.reportAppInfo() } }
        // 报告唤醒诊断信息。
        launch { suppress { wakeupDiagnosticReporter.collect() } }

        // 初始化等待信号。
        runInitWait(initWaitStageComponentFactory)
    }

    override suspend fun initialize(configuration: CmtDriveDetectorConfiguration) {
        signals.send(BootstrapEvent.Init(configuration))
    }

    override suspend fun reset() {
        signals.send(BootstrapEvent.Idle)
    }

    override fun handleEvent(event: Event) {
        // Never suspends; the trySend result goes to the log helper, and the wakeup reporter still
        // receives an event that the full buffer dropped.
        log(eventFlow.trySend(event), logger, "handleEvent")
        wakeupDiagnosticReporter.emit(event)
    }

    private suspend fun checkBattery(
        factory: BatteryCheckFactory.Factory,
        configuration: CmtDriveDetectorConfiguration
    ) = runStage(BootstrapStage.BatteryCheck) {
        val check = factory.create(this, configuration)
        val step = check.step()
        launch { suppress { step.reportDiagnostics() } }
        // collectLatest cancels the running permission chain whenever the flow emits again, so
        // each new value restarts or stops the later stages; a false value only triggers the
        // bad-news side of gateFlowOnDriving.
        gateFlowOnDriving(step.batteryFlow, ConditionReason.LowBattery).collectLatest { isLow ->
            if (isLow) {
                checkPermission(check.permissionFactory())
            }
        }
    }

    private suspend fun checkCountry(factory: CountryCheckFactory.Factory) =
        runStage(BootstrapStage.CountryCheck) {
            val check = factory.create(this)
            val info = check.info()
            // Same pattern as the battery check: true enters detection, and any new emission
            // cancels the detection started by the previous one.
            gateFlowOnDriving(
                info.observeValidity(),
                reason = ConditionReason.WrongCountry
            ).collectLatest { isWrong ->
                if (isWrong) {
                    runDetection(check.detectionFactory())
                }
            }
        }

    private suspend fun runDetection(factory: DetectionFactory.Factory) =
        runStage(BootstrapStage.Detecting) {
            try {
                val source = factory.create(this).source()
                // Both collectors run until they are cancelled, since nothing closes eventFlow.
                launch { suppress { eventFlow.receiveAsFlow().collect { event -> source.eventSink().push(event) } } }
                launch {
                    suppress {
                        source.isDriving().collect { driving ->
                            drivingState.value = driving
                        }
                    }
                }
                // execute() is the only call that ends detection normally, and its
                // non-cancellation errors are logged so cleanup still runs; the cancelChildren
                // that follows is needed because runStage's supervisorScope would otherwise wait
                // for the two collectors.
                suppress { source.execute() }
                // 检测结束后停止事件转发和 Driving 收集。
                coroutineContext.cancelChildren()
                // 检测结束后重置 Driving 状态。
                drivingState.value = false
            } catch (throwable: Throwable) {
                // 检测因异常结束时重置 Driving 状态。
                drivingState.value = false
                // Also runs on cancellation from an outer collectLatest, so driving never stays
                // true after the stage is left.
                throw throwable
            }
        }

    /**
     * 等待初始化信号：Init 时启动组件并进入电池检查，Idle 时停止组件。
     */
    private suspend fun runInitWait(factory: InitWaitStageComponentFactory.Factory) =
        runStage(BootstrapStage.InitWait) {
            val component = factory.create(this)
            val step = component.step()
            // The key is only whether the event is Idle, so a repeated Init is dropped even if its
            // configuration differs, and a repeated Idle is dropped too; collectLatest lets an
            // Idle cancel the running Init chain before stopDriveDetector runs.
            signals.receiveAsFlow()
                .distinctUntilChangedBy { it == BootstrapEvent.Idle }
                .collectLatest { event ->
                    when (event) {
                        is BootstrapEvent.Init -> coroutineScope {
                            // The enclosing coroutineScope waits for both the background
                            // initialize and the battery stage, so this branch ends only when both
                            // finish or a new signal cancels it.
                            val configuration = event.configuration
                            suppress { step.startDriveDetector(configuration) }
                            // 在后台运行组件。
                            launch { suppress { step.initialize(configuration) } }

                            // 执行电池检查流程。
                            checkBattery(component.batteryFactory(), configuration)
                        }

                        BootstrapEvent.Idle -> suppress { step.stopDriveDetector() }
                    }
                }
        }

    private suspend fun checkPermission(factory: PermissionCheckFactory.Factory) =
        runStage(BootstrapStage.PermissionCheck) {
            val check = factory.create(this)
            val reporter = check.reporter()
            // Errors are rethrown, which ends this stage and propagates to the battery stage's
            // collector; only non-cancellation errors are logged.
            try {
                reporter.reportPermissions()
            } catch (e: Throwable) {
                if (e !is CancellationException) {
                    logger.error("Unhandled error", throwable = e)
                }
                throw e
            }
            // Reached only after reportPermissions returns normally.
            checkCountry(check.countryFactory())
        }

    /**
     * block runs inside supervisorScope, so a failing launched child does not cancel it, and the
     * stage exits only after all its children finish.
     */
    private suspend fun runStage(stage: BootstrapStage, block: suspend CoroutineScope.() -> Unit) =
        supervisorScope {
            try {
                logger.info("Entering stage: $stage")
                // Push and pop happen on both paths, so the stack mirrors the nesting of running
                // stages; when Detecting exits, the flow returns to CountryCheck.
                stageStack += stage
                bootstrapStateFlow.value = stageStack.last()
                debugInfoSink.publish(mapOf("BootstrapStage" to bootstrapStateFlow.value))
                debugInfoSink.record("Enter $stage")
                // 发送诊断事件。
                sendDiagnostic(StageNames.nameOf(stage), "enter")

                block()
            } catch (throwable: Throwable) {
                logger.info("Exited stage: $stage")
                debugInfoSink.record("Exit $stage")
                // 发送诊断事件。
                sendDiagnostic(StageNames.nameOf(stage), "exit")
                // 出异常也要出栈。
                stageStack.removeLast()
                // This path also handles cancellation, which is how an outer collectLatest unwinds
                // inner stages innermost first; rethrowing keeps the cancellation propagating.
                bootstrapStateFlow.value = stageStack.last()
                debugInfoSink.publish(mapOf("BootstrapStage" to bootstrapStateFlow.value))
                throw throwable
            }
            // 正常流程：记录退出并发送诊断事件。
            logger.info("Exited stage: $stage")
            debugInfoSink.record("Exit $stage")
            sendDiagnostic(StageNames.nameOf(stage), "exit")

            // 出栈并恢复上一阶段。
            stageStack.removeLast()
            bootstrapStateFlow.value = stageStack.last()
            debugInfoSink.publish(mapOf("BootstrapStage" to bootstrapStateFlow.value))
        }

    /**
     * 发送诊断事件。
     */
    private suspend fun sendDiagnostic(stage: String, action: String) {
        diagnosticEventSink.record(
            StageEvent(
                timestamp = timeProvider.now(),
                stage = stage,
                action = action
            )
        )
    }

    /**
     * 每个值为真时报告坏消息原因，为假时挂起投递坏消息。
     */
    private fun gateFlowOnDriving(flow: Flow<Boolean>, reason: ConditionReason): Flow<Boolean> =
        flow.onEach { cmt ->
            if (cmt) {
                // Values pass through unchanged; before reaching the collector, true calls report
                // and false calls deliver for the given reason.
                badNewsDelivery.report(reason)
            } else {
                badNewsDelivery.deliver(reason)
            }
        }

    /**
     * 执行 block，记录并吞掉非取消异常。
     */
    private inline fun suppress(block: () -> Unit) {
        val log = logger
        // Cancellation is rethrown; any other throwable stops here and is logged.
        try {
            block()
        } catch (e: Throwable) {
            // Rethrowing cancellation keeps the collectLatest and cancelChildren cancellations
            // used throughout from being swallowed here.
            if (e is CancellationException) throw e
            log.error("Suppressed error", throwable = e)
        }
    }

    /**
     * In runInitWait's distinct filter, Init has the key false and Idle has the key true.
     */
    sealed class BootstrapEvent {
        object Idle : BootstrapEvent()

        data class Init(val configuration: CmtDriveDetectorConfiguration) : BootstrapEvent()
    }
}
