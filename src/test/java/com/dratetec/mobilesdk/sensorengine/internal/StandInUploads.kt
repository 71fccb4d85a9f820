package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadContext
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.NetworkError
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.ServerSetting

/** Retrofit built the engine's way, its base URL the setting that points at this machine. */
internal fun standInRetrofit(): RetrofitFactory {
    val engineConfiguration = InternalEngineConfiguration(
        System.getProperty(ServerSetting.PROPERTY)!!, NotificationConfiguration(), false, false,
        SensorConfiguration.NONE, DetectorState.OneCmtState(true), SensorEngineUploadConfiguration(),
    )
    return RetrofitFactory({ OkHttpClient() }, { engineConfiguration }, { GsonConverterFactory.create() })
}

/** HTTP failures as the SDK hands them to the engine: the status code, -1 without a response. */
internal val httpErrors = object : ErrorMapper {
    override fun mapError(throwable: Throwable) =
        NetworkError((throwable as? HttpException)?.code() ?: -1, throwable.message)
}

/** The engine's id provider for the signed-in driver-3 on device-7 (null once signed out). */
internal fun driverIds(driver: MutableStateFlow<SessionInfo?> = MutableStateFlow(SessionInfo("device-7", "driver-3"))) =
    object : StringProvider {
        override val flow = driver
        override suspend fun fetchValue() = "install-1"
    }

/** The engine's dispatchers, all on IO. */
internal val ioDispatchers = dispatchersOn(Dispatchers.IO)

/** The report upload client as the engine's factories build it, on the stand-in server. */
internal fun standInReportClient(): UploadClient {
    val appVersion = object : TokenSource {
        override fun getName() = "7.1.0"
        override fun getValue() = "71"
    }
    val onCell = object : Toggleable {
        override fun isEnabled() = false
    }
    val reportUploader = LazyDependencyFactory(UploaderApiProvider2(standInRetrofit()), { appVersion }, { onCell })
    return SensorStateFactory(reportUploader, { httpErrors }).get()
}

/** The chunk serializer as the engine's factories build it. */
internal fun chunkPacker() =
    SingleProviderFactory2(PairedEventFactory({ PackerWrapperFactory() }, PackerFactoryProvider())).get() as UploadChunkPacker

/** The engine's session of [driver] on [device]. */
internal fun engineSession(device: String, driver: String) = object : PlaybackMetadata {
    override val isEnabled = true
    override val label = "install-1"
    override val fileName = driver
    override val source = device
    override val mode = SessionInfo(device, driver)
}

/** The engine's session of driver-3 on device-7. */
internal val device7Session = engineSession("device-7", "driver-3")

/** The engine's upload pass as its factories build it, for [session] (device-7's), on the stand-in server. */
internal fun standInUploadPass(db: SensorEngineDatabase, settings: SdkConfiguration, session: PlaybackMetadata = device7Session): SensorDataUploader {
    val uploadContext = object : UploadContextProvider {
        override fun getUploadContext() = UploadContext("com.vallenix.shell", "7.1.0", "Pixel", null, null, "15", 0)
    }
    return SensorDataUploader(
        SensorDataUploadRepository { db }, UploadChunkBuilder(uploadContext, UploadPointsBuilder(settings)),
        chunkPacker(), standInReportClient(), session, settings,
    )
}
