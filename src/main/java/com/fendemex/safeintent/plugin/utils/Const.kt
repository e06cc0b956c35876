/*
 * Holds JVM class names and method descriptors for Intent extra accessors, plus helpers that turn
 * dotted class names into slash form and insert an Intent parameter right after a descriptor's
 * opening parenthesis, so "(Ljava/lang/String;I)I" becomes
 * "(Landroid/content/Intent;Ljava/lang/String;I)I".
 */
package com.fendemex.safeintent.plugin.utils

const val INTENT_CLASS = "android.content.Intent"
const val INTENT_UTILS_CLASS = "com.fendemex.safeintent.IntentUtils"

/**
 * Each getter takes a String key and a default of one primitive type, and returns that same type.
 */
const val DESCRIPTOR_GET_BOOLEAN = "(Ljava/lang/String;Z)Z"
const val DESCRIPTOR_GET_BYTE = "(Ljava/lang/String;B)B"
const val DESCRIPTOR_GET_CHAR = "(Ljava/lang/String;C)C"
const val DESCRIPTOR_GET_SHORT = "(Ljava/lang/String;S)S"
const val DESCRIPTOR_GET_INT = "(Ljava/lang/String;I)I"
const val DESCRIPTOR_GET_LONG = "(Ljava/lang/String;J)J"
const val DESCRIPTOR_GET_FLOAT = "(Ljava/lang/String;F)F"
const val DESCRIPTOR_GET_DOUBLE = "(Ljava/lang/String;D)D"
const val DESCRIPTOR_GET_STRING = "(Ljava/lang/String;)Ljava/lang/String;"
const val DESCRIPTOR_GET_PARCELABLE = "(Ljava/lang/String;)Ljava/lang/String;"

const val DESCRIPTOR_PUT_EXTRA = "(Ljava/lang/String;Ljava/io/Serializable;)Landroid/content/Intent;"

/**
 * Gives the JVM internal form: INTENT_CLASS becomes "android/content/Intent".
 */
fun String.toInternalName(): String = replace('.', '/')

// Adds an Intent as the first parameter of a method descriptor.
fun String.replaceDescriptor(): String = StringBuilder(this).insert(1, "Landroid/content/Intent;").toString()
