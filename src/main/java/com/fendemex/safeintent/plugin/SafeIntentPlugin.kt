/*
 * Registers a bytecode transform on the project's Android extension: the full-project variant for
 * an application module, the project-only variant for a library module.
 */
package com.fendemex.safeintent.plugin

import com.android.build.gradle.AppExtension
import com.android.build.gradle.BaseExtension
import com.android.build.gradle.LibraryExtension
import com.fendemex.safeintent.plugin.transform.AppSafeIntentTransform
import com.fendemex.safeintent.plugin.transform.LibSafeIntentTransform
import org.gradle.api.Plugin
import org.gradle.api.Project

class SafeIntentPlugin : Plugin<Project> {

    override fun apply(target: Project) {
        // findByType returns null when no Android plugin is applied, so neither branch matches and
        // nothing is registered.
        val android = target.extensions.findByType(BaseExtension::class.java)
        if (android is AppExtension) {
            android.registerTransform(AppSafeIntentTransform())
        } else if (android is LibraryExtension) {
            android.registerTransform(LibSafeIntentTransform())
        }
    }
}
