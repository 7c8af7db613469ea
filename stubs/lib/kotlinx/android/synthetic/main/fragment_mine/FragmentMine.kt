// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic): the views of layout
// fragment_mine that MineFragment uses, looked up by id on the Fragment's view.
package kotlinx.android.synthetic.main.fragment_mine

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.sylavik.diancifawork.R

/**
 * requireView() throws when the fragment has no view, while the plugin's accessors give null then
 * and cache the views they find.
 */
val Fragment.mine_tv_problem: TextView get() = requireView().findViewById(R.id.mine_tv_problem)
val Fragment.mine_tv_we: TextView get() = requireView().findViewById(R.id.mine_tv_we)
val Fragment.mine_iv_head: ImageView get() = requireView().findViewById(R.id.mine_iv_head)
val Fragment.constraint_ll3: View get() = requireView().findViewById(R.id.constraint_ll3)
val Fragment.mine_tv_nickname: TextView get() = requireView().findViewById(R.id.mine_tv_nickname)
val Fragment.mine_tv_order: TextView get() = requireView().findViewById(R.id.mine_tv_order)
val Fragment.mine_tv_collection: TextView get() = requireView().findViewById(R.id.mine_tv_collection)
val Fragment.mine_tv_feedback: TextView get() = requireView().findViewById(R.id.mine_tv_feedback)
val Fragment.mine_btn: Button get() = requireView().findViewById(R.id.mine_btn)
