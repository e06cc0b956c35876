package com.fendemex.safeintent.plugin.bytecode

import com.fendemex.safeintent.plugin.utils.replaceDescriptor
import com.fendemex.safeintent.plugin.utils.toInternalName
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
        // Only virtual calls owned by Intent are candidates; the owner is compared in internal
        // form, with slashes rather than dots.
        if (opcode == Opcodes.INVOKEVIRTUAL &&
            owner == "android.content.Intent".toInternalName()
        ) {
            if (name.matches(Regex("get(([a-zA-Z]+Extra)|Extras)")) ||
                name == "putExtra" &&
                descriptor == "(Ljava/lang/String;Ljava/io/Serializable;)Landroid/content/Intent;"
            ) {
                if (isInterface.not()) {
                    // Replaces the instance call with a static call of the same name on
                    // IntentUtils, using the descriptor from replaceDescriptor.
                    super.visitMethodInsn(
                        Opcodes.INVOKESTATIC,
                        "com.fendemex.safeintent.IntentUtils".toInternalName(),
                        name,
                        descriptor.replaceDescriptor(),
                        isInterface
                    )
                    // Returning here keeps the original call from being emitted as well.
                    return
                }
            }
        }
        super.visitMethodInsn(opcode, owner, name, descriptor, isInterface)
    }
}
