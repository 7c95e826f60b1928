/*
 * Holds one circle post with its author, likers and comics, and moves it between screens by
 * writing the whole post into the parcel as one Gson JSON string and parsing it back in CREATOR.
 * The nested member and cartoon types need no parcel code, because they travel inside that string.
 * Every constructor parameter has a default, so a no-argument constructor exists and a field
 * missing from the JSON keeps its default.
 */
package cn.a.comic.api.circle.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A post of the reading circle. [time] is in seconds. [likeStatus] is 1 when the signed-in user likes it, 2 when not
 * ([like] is the same value). [cartoon] with id 0 stands for no comic. It travels to the detail screen as its JSON.
 */
class CircleContentBean(
    val id: Int = 0,
    val content: String? = null,
    val time: Long = 0,
    val member: CircleMember = CircleMember(),
    var likeStatus: Int = 2,
    var likeCount: Int = 0,
    var likeUsers: List<CircleMember>? = null,
    var commentCount: Int = 0,
    val cartoon: CircleCartoon = CircleCartoon(),
    val cartoons: List<CircleCartoon>? = null
) : Parcelable {

    /**
     * This property has no backing field, so Gson neither writes nor reads it, and only likeStatus
     * appears in the JSON.
     */
    var like: Int
        get() = likeStatus
        set(value) {
            likeStatus = value
        }

    /**
     * Writes exactly one string, which is the single string createFromParcel reads back, so the
     * two must stay in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CircleContentBean> {
        override fun createFromParcel(source: Parcel): CircleContentBean =
            Gson().fromJson(source.readString(), CircleContentBean::class.java)

        override fun newArray(size: Int): Array<CircleContentBean?> = arrayOfNulls(size)
    }
}

/** The author of a post, or a user who liked it. */
class CircleMember(val id: Int = 0, val nickname: String? = null, val avatar: String? = null)

/** A comic a post points at; [updateCount] is its chapter count so far. */
class CircleCartoon(
    val id: Int = 0,
    val cover: String? = null,
    val name: String? = null,
    val status: Int = 0,
    val updateCount: Int = 0,
    val actor: String? = null,
    val score: Float = 0f
)
