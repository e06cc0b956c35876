/*
 * Collects each directory and jar input of a transform invocation together with its output
 * location, then writes the outputs. Jar inputs are copied byte for byte. In directory inputs,
 * class files are rewritten with ASM through IntentClassVisitor and other files are copied. An
 * incremental run touches only the changed files under each directory and deletes outputs of
 * removed ones. A full run clears each output directory and rebuilds it.
 */
package com.fendemex.safeintent.plugin.transform

import com.android.build.api.transform.Format
import com.android.build.api.transform.QualifiedContent
import com.android.build.api.transform.Status
import com.android.build.api.transform.Transform
import com.android.build.api.transform.TransformInvocation
import com.android.build.gradle.internal.pipeline.TransformManager
import com.android.utils.FileUtils
import com.fendemex.safeintent.plugin.bytecode.IntentClassVisitor
import com.fendemex.safeintent.plugin.utils.INTENT_UTILS_CLASS
import com.fendemex.safeintent.plugin.utils.Util
import com.fendemex.safeintent.plugin.utils.toInternalName
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.Opcodes
import java.io.File

abstract class SafeIntentTransform : Transform() {

    override fun getName(): String {
        return "safeIntent"
    }

    override fun getInputTypes(): MutableSet<QualifiedContent.ContentType> {
        return TransformManager.CONTENT_CLASS
    }

    override fun isIncremental(): Boolean {
        return true
    }

    override fun transform(transformInvocation: TransformInvocation) {
        super.transform(transformInvocation)
        // isIncremental() is always true here, so the invocation alone decides whether this run is
        // incremental.
        val isIncremental = transformInvocation.isIncremental && isIncremental()
        val dirOrJarFiles = mutableListOf<Pair<File, File>>()
        val changedFiles = hashMapOf<File, Status>()
        transformInvocation.inputs.forEach { input ->
            input.directoryInputs.forEach { directoryInput ->
                val src = directoryInput.file
                val dest = transformInvocation.outputProvider.getContentLocation(
                    directoryInput.name,
                    directoryInput.contentTypes, directoryInput.scopes, Format.DIRECTORY
                )
                dirOrJarFiles.add(src to dest)
                // For directories, each changed file is keyed with its own status. A jar gets a
                // single entry keyed by the jar file.
                changedFiles.putAll(directoryInput.changedFiles)
            }
            input.jarInputs.forEach { jarInput ->
                val src = jarInput.file
                val dest = transformInvocation.outputProvider.getContentLocation(
                    jarInput.name,
                    jarInput.contentTypes, jarInput.scopes, Format.JAR
                )
                dirOrJarFiles.add(src to dest)
                changedFiles[src] = jarInput.status
            }
        }
        doTransform(isIncremental, dirOrJarFiles, changedFiles)
    }

    private fun doTransform(
        isIncremental: Boolean,
        dirOrJarFiles: List<Pair<File, File>>,
        changedFiles: Map<File, Status>
    ) {
        val safeClass = INTENT_UTILS_CLASS.toInternalName() + ".class"
        dirOrJarFiles.forEach { (src, dest) ->
            if (src.isDirectory.not()) {
                dest.deleteRecursively()
                if (src.exists()) src.copyRecursively(dest, true)
                return@forEach
            }
            if (isIncremental) {
                // File.startsWith compares whole path segments. With src /out/classes,
                // /out/classes/a/X.class is picked, while /out/classes2/Y.class is not.
                changedFiles.filter { it.key.startsWith(src) }.forEach { (file, status) ->
                    val destFile = Util.getOutputFile(src, file, dest)
                    when (status) {
                        // folder entries are not read as classes
                        Status.ADDED, Status.CHANGED -> if (file.isFile) {
                            transformFile(file, destFile, safeClass)
                        }
                        Status.REMOVED -> FileUtils.deleteIfExists(destFile)
                        else -> Unit
                    }
                }
            } else {
                // Clearing first stops outputs of classes deleted since the last build from
                // surviving a full run.
                dest.deleteRecursively()
                src.walkTopDown().toList().filter { it.isFile }.forEach { file ->
                    transformFile(file, Util.getOutputFile(src, file, dest), safeClass)
                }
            }
        }
    }

    private fun transformFile(file: File, destFile: File, safeClass: String) {
        // the injected IntentUtils class itself is copied unchanged
        if (file.name.endsWith(".class") && file.endsWith(safeClass).not()) {
            // Parents must exist before writeBytes. The copy branch needs no such call, because
            // copyTo creates missing parent directories itself.
            Util.ensureParentDirsCreated(destFile)
            modifyByteCode(file, destFile)
        } else {
            file.copyTo(destFile, true)
        }
    }

    private fun modifyByteCode(classFile: File, destFile: File) {
        val cr = ClassReader(classFile.readBytes())
        // COMPUTE_MAXS recomputes max stack and locals after calls are swapped; stack map frames
        // are not recomputed. Passing the reader lets ASM reuse its constant pool and copy
        // unchanged methods.
        val cw = ClassWriter(cr, ClassWriter.COMPUTE_MAXS)
        cr.accept(IntentClassVisitor(Opcodes.ASM7, cw), Opcodes.ASM7)
        destFile.writeBytes(cw.toByteArray())
    }
}
