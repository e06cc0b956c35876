package com.fendemex.safeintent.plugin.utils

import java.io.File

object Util {

    // The file's place under dest, at its path relative to src.
    fun getOutputFile(src: File, file: File, dest: File): File = File(dest, file.relativeTo(src).path)

    fun ensureParentDirsCreated(file: File) {
        file.parentFile.mkdirs()
    }
}
