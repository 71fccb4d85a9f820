package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.xh1

/**
 * DispatchingSensorController passes this to DispatchHelper.dispatch as its dispatcherProvider.
 */
internal interface DataFlowProvider {

    val sensorFlow: xh1

    val locationFlow: xh1

    val stateFlow: xh1

    val eventFlow: xh1

    val errorFlow: xh1
}
