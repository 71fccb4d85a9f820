package unnamed

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Named

/** The build details the more menu's "About" dialog shows next to the app's version. */
@Module
@InstallIn(SingletonComponent::class)
object AboutInfoModule {

    /** The installed package's version name (the build's full version). */
    @Provides
    @Named("internalVersion")
    fun provideInternalVersion(@ApplicationContext context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
            ?: (context.applicationContext as BaseApplication).version

    /** When the installed build was put on the device. */
    @Provides
    @Named("buildDate")
    fun provideBuildDate(@ApplicationContext context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date(info.lastUpdateTime))
    }
}
