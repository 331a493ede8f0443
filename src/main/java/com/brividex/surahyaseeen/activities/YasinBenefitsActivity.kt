/*
 * Shows a screen with a toolbar title and a body of benefits text, both in the Roboto regular
 * font. It then places an adaptive banner in the ad container.
 */
package com.brividex.surahyaseeen.activities

import android.os.Bundle
import android.text.Html
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.brividex.surahyaseeen.R
import com.brividex.surahyaseeen.utils.AdaptiveBanner
import com.brividex.surahyaseeen.utils.Commons

import kotlinx.android.synthetic.main.activity_yasin_benefits.*

class YasinBenefitsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yasin_benefits)
        val toolbar : Toolbar = findViewById(R.id.toolbar)
        val tvToolbarTitle : TextView = findViewById(R.id.tvToolbarTitle)

        tvToolbarTitle.text = getString(R.string.str_yasin_benefit_title)
        tvToolbarTitle.typeface = Commons.getRobotoRegularFont(this)
        setSupportActionBar(toolbar)
        tvYasinBenefits.typeface = Commons.getRobotoRegularFont(this)
        // The string resource holds HTML markup, so it is parsed into styled text rather than
        // shown as raw tags.
        tvYasinBenefits.text = Html.fromHtml(getString(R.string.benefits_of_yasin))
        AdaptiveBanner.showAdaptiveBanner(this, layoutAdContainer)
    }
}
