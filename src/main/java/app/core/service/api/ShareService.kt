/*
 * Opens the system chooser with a plain-text recommendation that names the book, and writes event
 * reports to the app log.
 */
package app.core.service.api

import android.app.Activity
import android.content.Intent
import com.lanlatra.novel.sharebean.reader.CollBookBean
import core.log.LogUtil

/** Sharing through the system's share sheet, and the app's event log. */
class ShareService {
    fun share(activity: Activity, book: CollBookBean) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "推荐一本好书《${book.title}》")
        activity.startActivity(Intent.createChooser(send, "分享到"))
    }

    fun reportEvent(type: Int, event: String, msg: String?) {
        // A null message is logged as empty text, not as the word null.
        LogUtil.info("ShareService", "event $type $event ${msg.orEmpty()}")
    }
}
