package app.core.base.web

import android.net.Uri
import com.lanlatra.novel.sharebean.ChannelInfo

/** This address with the app's channel and version added as the query parameters channel and version. */
fun String.appendChannelInfo(info: ChannelInfo): String =
    Uri.parse(this).buildUpon()
        .appendQueryParameter("channel", info.channel)
        .appendQueryParameter("version", info.version)
        .build().toString()
