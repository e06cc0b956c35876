/*
 * This ASM class visitor leaves class-level events to the next visitor in the chain. It wraps each
 * method visitor that visitor returns in an IntentMethodVisitor at the same API level, so every
 * method body passes through it.
 */
package com.fendemex.safeintent.plugin.bytecode

import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.MethodVisitor

class IntentClassVisitor(api: Int, cv: ClassVisitor) : ClassVisitor(api, cv) {

    // Hands every method of the class to IntentMethodVisitor.
    override fun visitMethod(
        access: Int,
        name: String?,
        descriptor: String?,
        signature: String?,
        exceptions: Array<out String>?
    ): MethodVisitor = IntentMethodVisitor(api, super.visitMethod(access, name, descriptor, signature, exceptions))
}
