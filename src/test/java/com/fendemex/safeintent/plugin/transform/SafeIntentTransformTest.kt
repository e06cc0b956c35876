/*
 * The tests write synthetic classes into a temporary classes folder, invoke the transform's
 * private doTransform by reflection, and read the output classes back with ASM to list their
 * method calls. They expect the three wrapped Intent calls to become static IntentUtils calls, the
 * other two to stay as they are, and IntentUtils itself to be copied unchanged. An incremental run
 * is expected to rewrite changed and added classes and to delete the outputs of removed inputs.
 */
package com.fendemex.safeintent.plugin.transform

import com.android.build.api.transform.Status
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.Opcodes
import org.objectweb.asm.tree.ClassNode
import org.objectweb.asm.tree.MethodInsnNode
import java.io.File

class SafeIntentTransformTest {

    @get:Rule
    val folder = TemporaryFolder()
    /**
     * These are lazy because the TemporaryFolder root exists only once the rule has run, which is
     * after instance fields are initialised. dest is not created here, so the transform has to
     * create it.
     */
    private val src by lazy { folder.newFolder("classes") }
    private val dest by lazy { File(folder.root, "out") }

    private val calls = listOf(
        "getStringExtra(Ljava/lang/String;)Ljava/lang/String;", "getExtras()Landroid/os/Bundle;",
        "putExtra(Ljava/lang/String;Ljava/io/Serializable;)Landroid/content/Intent;",
        "putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;", "getAction()Ljava/lang/String;"
    )
    /**
     * For example, getExtras()Landroid/os/Bundle; becomes static
     * com/fendemex/safeintent/IntentUtils.getExtras(Landroid/content/Intent;)Landroid/os/Bundle;,
     * while the String putExtra and getAction keep Intent as their owner.
     */
    private val rewritten = calls.take(3).map {
        "static com/fendemex/safeintent/IntentUtils." + it.replace("(", "(Landroid/content/Intent;")
    } + calls.drop(3).map { "android/content/Intent.$it" }

    @Test
    fun fullRunRewritesExtraCallsOutsideIntentUtils() {
        write("Caller", calls)
        val utils = write("com/fendemex/safeintent/IntentUtils", calls)
        transform(false, emptyMap())
        assertEquals(rewritten, callsIn("Caller"))
        // IntentUtils must come out byte-identical, since redirecting its own calls would make
        // each wrapper call itself.
        assertArrayEquals(utils.readBytes(), File(dest, "com/fendemex/safeintent/IntentUtils.class").readBytes())
    }

    @Test
    fun incrementalRunRewritesChangedAndAddedClassesAndDropsRemovedOnes() {
        write("Changed", emptyList())
        val removed = write("Removed", calls)
        transform(false, emptyMap())
        val changed = write("Changed", calls)
        val added = write("newpkg/Fresh", calls)
        removed.delete()
        val jarOut = folder.newFile()
        // The changed class, the new package folder, the new class and the deleted class are all
        // reported. The deleted class also serves as a jar input mapped to jarOut, which exists
        // from newFile and must be gone afterwards.
        transform(true, mapOf(
            changed to Status.CHANGED, added.parentFile to Status.ADDED, added to Status.ADDED, removed to Status.REMOVED
        ), removed to jarOut)
        assertEquals(rewritten, callsIn("Changed"))
        assertEquals(rewritten, callsIn("newpkg/Fresh"))
        assertFalse(File(dest, "Removed.class").exists())
        assertFalse(jarOut.exists())
    }

    private fun transform(incremental: Boolean, changed: Map<File, Status>, vararg jars: Pair<File, File>) {
        // doTransform takes the incremental flag, a list of input-to-output pairs with src to dest
        // first and any jars after it, and the status map.
        SafeIntentTransform::class.java
            .getDeclaredMethod("doTransform", Boolean::class.java, List::class.java, Map::class.java)
            .apply { isAccessible = true }
            .invoke(AppSafeIntentTransform(), incremental, listOf(src to dest, *jars), changed)
    }

    // A class whose one method makes these calls on Intent.
    private fun write(name: String, intentCalls: List<String>): File {
        val cw = ClassWriter(0)
        cw.visit(Opcodes.V1_7, Opcodes.ACC_PUBLIC, name, null, "java/lang/Object", null)
        val mv = cw.visitMethod(Opcodes.ACC_STATIC, "run", "()V", null, null)
        intentCalls.forEach {
            // Splits, for example, getExtras()Landroid/os/Bundle; into the name getExtras and the
            // descriptor ()Landroid/os/Bundle;.
            val method = it.substringBefore('(')
            mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "android/content/Intent", method, it.removePrefix(method), false)
        }
        return File(src, "$name.class").apply { parentFile.mkdirs(); writeBytes(cw.toByteArray()) }
    }

    private fun callsIn(name: String): List<String> {
        val node = ClassNode().also { ClassReader(File(dest, "$name.class").readBytes()).accept(it, 0) }
        return node.methods.flatMap { it.instructions.toArray().filterIsInstance<MethodInsnNode>() }.map {
            (if (it.opcode == Opcodes.INVOKESTATIC) "static " else "") + "${it.owner}.${it.name}${it.desc}"
        }
    }
}
