/*
 * Logs the user out and then wipes the app's stored data. A clear-data event launches a coroutine
 * that calls the logout use case with stayLoggedIn set to false and a callback. When that
 * callback's onLogout runs, the app data directory is emptied recursively, user data is cleared
 * through the activity manager, and the activity is finished.
 */
package com.jalrazo.calif.account.ui.data

import android.app.ActivityManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import java.io.File
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.ExceptionHandlerFactory
import unnamed.LoginCallback
import unnamed.LogoutUseCase
import unnamed.ScreenInfo

@HiltViewModel
class ManageDataViewModel @Inject constructor(private val logoutUseCase: LogoutUseCase) :
    BaseViewModel(ScreenInfo("login", "manage data")) {

    fun clearAppData(context: Context) {
        // The parent of the cache directory is the app's data directory, and each entry in it is
        // deleted. Nothing is deleted if there is no parent or the directory does not exist.
        context.cacheDir.parent?.let {
            val file=File(it)
            if(file.exists()){
                file.list()?.forEach { childFile ->
                    deleteRecursively(File(file,childFile))
                }
            }
        }

        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
    }

    fun deleteRecursively(fileOrDirectory: File?): Boolean {
       var isDeleted = true
        // A null argument deletes nothing and returns true.
        if(fileOrDirectory!==null){
            if(fileOrDirectory.isDirectory){
                fileOrDirectory.list()?.forEach {
                    // The recursive call comes first, so every child is attempted even after an
                    // earlier failure; any failure makes the result false.
                    if(!deleteRecursively(File(fileOrDirectory,it)) ||!isDeleted){
                        isDeleted=false
                    }
                }
                // Short-circuiting skips deleting the directory once a child failed.
                isDeleted = isDeleted && fileOrDirectory.delete()
            }else{
                isDeleted=fileOrDirectory.delete()
            }
        }
        return isDeleted
    }

    fun createClearDataAction(activity: AppCompatActivity): LoginCallback {
        return object : LoginCallback {
            override fun onLogout() {
                clearAppData(activity)
                activity.finish()
            }
        }
    }


    fun onEvent(event: ManageDataEvent) {
        when (event) {
            is ManageDataEvent.ClearDataEvent -> {
                viewModelScope.launch(
                    ExceptionHandlerFactory.createContext("ManageDataEvent.ClearDataEvent")
                ) {
                    logoutUseCase.logout(
                        callback = createClearDataAction(event.activity), stayLoggedIn = false
                    )
                }

            }
        }
    }
}
