package com.lanbenix.instagram.video.downloader.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A second row with a user_id that already exists violates the unique index.
 */
@Entity(
    tableName = "user",
    indices = [Index(value = ["user_id"], unique = true)]
)
data class User(
    @ColumnInfo(name = "user_name") var userName: String,
    @ColumnInfo(name = "user_id") val userId: Long,
    @ColumnInfo(name = "full_name") var fullName: String,
    var avatar: String,
    @ColumnInfo(name = "last_visited_time") var lastVisitedTime: Long,
    @ColumnInfo(name = "is_favorite") var isFavorite: Boolean = false,
    @PrimaryKey(
        autoGenerate = true
    ) var id: Long = 0
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userName)
        out.writeLong(userId)
        out.writeString(fullName)
        out.writeString(avatar)
        out.writeLong(lastVisitedTime)
        // The boolean is sent as an int, 1 or 0, and the reader takes any nonzero value as true.
        out.writeInt(if (isFavorite) 1 else 0)
        out.writeLong(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

}
