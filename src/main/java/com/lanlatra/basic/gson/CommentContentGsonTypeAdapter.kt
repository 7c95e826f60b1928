/*
 * A Gson string adapter that rewrites each value it reads using substitution rules from the global
 * replaceTextGetter, and writes values unchanged. Each rule pairs one replacement with several
 * literal patterns.
 */
package com.lanlatra.basic.gson

import androidx.annotation.Keep
import app.core.base.util.lazyValue
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@Keep
class CommentContentGsonTypeAdapter : TypeAdapter<String>() {

    interface ReplaceRule {
        fun replacement(): String
        fun patterns(): Array<String>
    }

    companion object {
        @JvmStatic
        var replaceTextGetter: (() -> Array<ReplaceRule>?)? = null
    }

    // Null when no getter is set or it supplies no rules
    private val mReplaceText by lazyValue {
        val rules = replaceTextGetter?.invoke()
        if (rules.isNullOrEmpty()) {
            null
        } else {
            rules
        }
    }

    override fun read(`in`: JsonReader?): String? {
        var text = `in`?.nextString()
        val replaceTexts = mReplaceText
        if (text == null || replaceTexts == null) {
            return text
        }
        // Rules apply in array order and every literal occurrence of each pattern is replaced, so
        // later rules see the output of earlier ones. For example, pattern "ab" with replacement
        // "*" turns "xaby" into "x*y".
        for (rule in replaceTexts) {
            for (pattern in rule.patterns()) {
                text = text?.replace(pattern, rule.replacement())
            }
        }
        return text
    }

    override fun write(out: JsonWriter?, value: String?) {
        out?.value(value)
    }

}
