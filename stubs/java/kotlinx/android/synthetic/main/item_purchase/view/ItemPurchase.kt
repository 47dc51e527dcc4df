// Stand-in for kotlin-android-extensions' synthetic views of layout item_purchase (the compiler
// plugin doesn't exist for Kotlin 2): each property looks its view up by id on every read.
package kotlinx.android.synthetic.main.item_purchase.view

import android.view.View
import android.widget.TextView
import com.lanbenix.billing.R

val View.tvIndex: TextView get() = findViewById(R.id.tvIndex)
val View.tvName: TextView get() = findViewById(R.id.tvName)
val View.tvPrice: TextView get() = findViewById(R.id.tvPrice)
val View.tvType: TextView get() = findViewById(R.id.tvType)
val View.tvStatus: TextView get() = findViewById(R.id.tvStatus)
