/*
 * Runs the shared safe-intent transform over the full project scope: the module's classes,
 * subprojects and external libraries.
 */
package com.fendemex.safeintent.plugin.transform

import com.android.build.api.transform.QualifiedContent
import com.android.build.gradle.internal.pipeline.TransformManager

class AppSafeIntentTransform : SafeIntentTransform() {

    override fun getScopes(): MutableSet<QualifiedContent.ScopeType> {
        return TransformManager.SCOPE_FULL_PROJECT
    }
}
