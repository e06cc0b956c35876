/*
 * Rewrites method calls while a method body is visited. A virtual call on the Intent class is
 * redirected to a static method of the same name on the utils class, with its descriptor passed
 * through replaceDescriptor. This applies to getExtras, to any get…Extra getter, and to putExtra
 * with one specific descriptor. Every other call passes through unchanged.
 */
package com.fendemex.safeintent.plugin.bytecode

import com.fendemex.safeintent.plugin.utils.*
import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes

class IntentMethodVisitor(api: Int, mv: MethodVisitor) : MethodVisitor(api, mv) {

    override fun visitMethodInsn(
        opcode: Int,
        owner: String,
        name: String,
        descriptor: String,
        isInterface: Boolean
    ) {
        if (opcode == Opcodes.INVOKEVIRTUAL &&
            owner == INTENT_CLASS.toInternalName()
        ) {
            // matches needs the whole name to fit, so getStringExtra and getExtras match but
            // getExtra does not. && binds tighter than ||, so the descriptor check applies only to
            // putExtra.
            if (name.matches(Regex("get(([a-zA-Z]+Extra)|Extras)")) ||
                name == "putExtra" &&
                descriptor == DESCRIPTOR_PUT_EXTRA
            ) {
                if (isInterface.not()) {
                    super.visitMethodInsn(
                        Opcodes.INVOKESTATIC,
                        INTENT_UTILS_CLASS.toInternalName(),
                        name,
                        descriptor.replaceDescriptor(),
                        isInterface
                    )
                    // Returning here keeps the original Intent call from also being emitted.
                    return
                }
            }
        }
        super.visitMethodInsn(opcode, owner, name, descriptor, isInterface)
    }
}
