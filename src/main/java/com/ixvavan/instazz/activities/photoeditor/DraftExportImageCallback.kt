/*
 * Receives the outcome of an image export for the draft editor: on success it writes the exported
 * file's absolute path into the shared Ref holder that the caller reads, and on failure it shows
 * the save-failed message.
 */
package com.ixvavan.instazz.activities.photoeditor

import com.ixvavan.instazz.R
import com.ixvavan.instazz.interfaces.Callback
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Export image call back.
 * Use to handle export image event
 */
class DraftExportImageCallback internal constructor(private val path: Ref.ObjectRef<String>, private val file: File, private val activity: DraftPhotoEditingKotlinActivity) :
    Callback {

    override fun onSuccess() {
        // The path is published only on success, so the holder keeps its previous value after a
        // failure.
        path.element = file.absolutePath
    }

    override fun onFailed() {
        activity.setMessage(activity.resources.getString(R.string.prompt_save_failed))
    }
}
