// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which needs the Play
// services app: a task that is already complete with its result. As with the real one, each
// listener is called later on the main thread, never inside addOnCompleteListener.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

class Task<T>(val result: T) {

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        Handler(Looper.getMainLooper()).post { listener.onComplete(this) }
        return this
    }
}
