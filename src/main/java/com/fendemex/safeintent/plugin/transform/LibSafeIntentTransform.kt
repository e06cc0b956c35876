/*
 * Runs the shared safe-intent transform over only the library module's own classes, leaving its
 * dependencies out of scope.
 */
package com.fendemex.safeintent.plugin.transform

import com.android.build.api.transform.QualifiedContent
import com.android.build.gradle.internal.pipeline.TransformManager

class LibSafeIntentTransform : SafeIntentTransform() {

    override fun getScopes(): MutableSet<QualifiedContent.ScopeType> {
        return TransformManager.PROJECT_ONLY
    }
}
