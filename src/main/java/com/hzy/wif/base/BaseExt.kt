/*
 * Helpers that show a toast through ToastUtil and start an activity by class, with an optional
 * Bundle of extras, from either a Fragment or a Context. Each extension also has a plain top-level
 * twin that takes the receiver as its first argument and simply calls the extension.
 */
package com.hzy.wif.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import com.hzy.wif.utils.ToastUtil

/**
 *
 * Fragment简单提示toast
 * 如果是kt文件，顶部类外的方法会被全部作为java里的static方法去调用，且Activity扩展方法只能用activity.xxx调用
 *
 */

fun Fragment.showToast(content: String){
    // When the fragment is not attached, activity is null, so the context passed to myToast is
    // null.
    ToastUtil.myToast(activity?.applicationContext, content)
}

fun Context.showToast(content: String) {
    ToastUtil.myToast(this, content)
}

/**
 *start activity
 */
fun Fragment.jump(clazz: Class<*>){
    startActivity(Intent(context, clazz))
}
fun Context.jump(clazz: Class<*>) {
    startActivity(Intent(this, clazz))
}

fun Fragment.jump(clazz: Class<*>,bundle: Bundle){
    startActivity(Intent(context, clazz).apply { putExtras(bundle) })
}
fun Context.jump(clazz: Class<*>,bundle: Bundle) {
    startActivity(Intent(this, clazz).apply { putExtras(bundle) })
}
/**
 * 扩展属性/方法
 */
fun Any?.toStringOrNull(): String = if (this != null) this.toString() else ""

/**
 * Returns the receiver itself, so code running inside a Context scope can write context the same
 * way it would in a Fragment.
 */
val Context.context: Context
    get() = this

/**
 * The same helpers called with the receiver as first argument, e.g. `showToast(this, s)`.
 */
@JvmName("showToastOn")
fun showToast(fragment: Fragment, content: String) = fragment.showToast(content)

/**
 * An extension and a top-level function whose first parameter is the receiver compile to the same
 * JVM signature, so each twin needs its own JvmName to avoid a clash. Overloads that take
 * different parameter types can still share one JvmName.
 */
@JvmName("showToastOn")
fun showToast(context: Context, content: String) = context.showToast(content)

@JvmName("jumpFrom")
fun jump(fragment: Fragment, clazz: Class<*>) = fragment.jump(clazz)

@JvmName("jumpFrom")
fun jump(context: Context, clazz: Class<*>) = context.jump(clazz)

@JvmName("jumpFrom")
fun jump(fragment: Fragment, clazz: Class<*>, bundle: Bundle) = fragment.jump(clazz, bundle)

@JvmName("jumpFrom")
fun jump(context: Context, clazz: Class<*>, bundle: Bundle) = context.jump(clazz, bundle)

@JvmName("toStringOrNullOf")
fun toStringOrNull(any: Any?): String = any.toStringOrNull()

@JvmName("getContextOf")
fun getContext(context: Context): Context = context
