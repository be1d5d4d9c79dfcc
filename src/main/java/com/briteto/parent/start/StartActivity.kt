/*
 * Shows a two-page intro pager at app start. Once a resume is 500 ms old, the tip and start button
 * appear. Any page change stores pageSelect as true and hides the tip. The start button flags
 * HomeActivity as coming from start, opens MainActivity and finishes this screen. initViews fills
 * the nullable view fields, and every later use reaches them through safe calls.
 */
package com.briteto.parent.start

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.briteto.parent.MainActivity
import com.briteto.parent.R
import com.briteto.parent.hometabbar.HomeActivity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.ext.addOnPageSelectedListener
import com.drabelia.mkbase.utils.SpDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartActivity:BaseActivity(R.layout.activity_start) {

    private var viewPager: ViewPager? = null
    private var bt_start_guard: Button? = null
    private var tv_tip: TextView? = null

    /**
     * Backed by SpDelegate under the key "pageSelect" with false as the default, so the value is
     * kept across launches.
     */
    var pageSelect by SpDelegate("pageSelect",false)

    private val pages = ArrayList<View>()

    companion object Launcher {
        fun start(context: Context){
            val intent = Intent(context,StartActivity::class.java)
            context.startActivity(intent)
        }
    }

    fun onSetup() {

    }

    override fun onResume() {
        super.onResume()
        // The 500 ms delay runs on the main thread, so the visibility changes happen on the UI
        // thread.
        MainScope().launch(Dispatchers.Main) {
            delay(500)
            tv_tip?.visibility = View.VISIBLE
            bt_start_guard?.visibility = View.VISIBLE
        }
    }

    override fun initViews() {

            viewPager = findViewById(R.id.introductory_viewPager)
            bt_start_guard = findViewById(R.id.bt_start_guard)
            tv_tip = findViewById(R.id.tv_tip)

            pages.add(createPageView(R.layout.start_1))
            pages.add(createPageView(R.layout.start_2))

            val adapter = IntroductoryAdapter(pages)

            viewPager?.adapter = adapter
            // On each selected page, the swipe is recorded and the tip is hidden.
            viewPager?.addOnPageSelectedListener {
                pageSelect = true
                tv_tip?.visibility = View.GONE
                if (it == 2){
                    bt_start_guard?.visibility = View.VISIBLE
                }
            }

            // The flag is set before MainActivity starts, and finish() removes this screen so back
            // does not return here.
            bt_start_guard?.setOnClickListener {
                HomeActivity.setFromStart(true)
                MainActivity.start(this)
                finish()
            }

    }

    fun createPageView(layoutId:Int): View {
       // Inflated with a null parent, so the root's layout parameters are left for the pager to
       // assign.
       return LayoutInflater.from(this).inflate(layoutId,null)
    }

}
