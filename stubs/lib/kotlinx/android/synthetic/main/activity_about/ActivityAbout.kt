// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic): the views of layout
// activity_about that AboutActivity uses, looked up by id on the Activity.
package kotlinx.android.synthetic.main.activity_about

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import org.sylavik.diancifawork.R

val Activity.about_tv_app: TextView get() = findViewById(R.id.about_tv_app)
val Activity.about_btn_up: Button get() = findViewById(R.id.about_btn_up)
