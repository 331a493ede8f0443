/*
 * Shows Surah Yaseen as a list and plays a bundled recitation in step with it. In onCreate, three
 * XML assets (Arabic, the chosen translation and the transliteration) are parsed into SurahModel
 * lists and handed to a YaseenContentAdapter on the RecyclerView. The play, stop, repeat, bookmark
 * and go-to-aya controls all share mediaPlayer, playerState, mHandler and mUIRunnable. While audio
 * plays, a Handler loop passes the player position to AyaAnimator every 400 ms. A fresh start must
 * create mHandler before AyatAnimatorHandler posts to it, and onBackPressed and onDestroy release
 * the player and remove the loop.
 */
package com.brividex.surahyaseeen.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brividex.surahyaseeen.R
import com.brividex.surahyaseeen.adapter.YaseenContentAdapter
import com.brividex.surahyaseeen.model.SurahModel
import com.brividex.surahyaseeen.utils.AppPreference
import com.brividex.surahyaseeen.utils.AyaAnimator
import com.brividex.surahyaseeen.utils.Commons
import com.brividex.surahyaseeen.utils.Translation
import com.brividex.surahyaseeen.utils.XMLParser

import java.io.IOException
import java.io.InputStream

import kotlinx.android.synthetic.main.activity_surah_yaseen_content.*

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener

class surahYaseenContentActivity : AppCompatActivity(), YaseenContentAdapter.MediaPlayerInterface {

    lateinit var inputStreamArabic: InputStream
    lateinit var inputStreamTranslation: InputStream
    lateinit var inputStreamTransliteration: InputStream
    var surahArabicList = ArrayList<SurahModel>()
    var surahTranslationList = ArrayList<SurahModel>()
    var surahTransliterationList = ArrayList<SurahModel>()
    /**
     * Null until the first fresh play; only onBackPressed and onDestroy set it back to null, while
     * the stop button keeps the stopped instance.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * The play button reads "pause" as resume-in-place. Any other value, such as "" after a
     * finished run or "stop", makes it build a new player.
     */
    var playerState = ""
    var mHandler: Handler? = null
    var mUIRunnable: Runnable? = null
    /**
     * Indexed by adapter position in seekTo, and each value is used as a millisecond offset for
     * MediaPlayer.seekTo.
     */
    var ayaTimingList: IntArray = Commons.ayaTiming
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Set when playback completes, so the next fresh start first clears the highlight on the last
     * row and scrolls back to the top.
     */
    var isAgainPlay = false
    /**
     * For a parsed list of N ayat this is N-1, and it is -1 if the Arabic XML yields no entries.
     */
    var lastIndexOfArray: Int = 0

    lateinit var context : Context

    lateinit var preference : AppPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen stays on for as long as this window is shown, so reading along with the
        // recitation does not get cut off by the display sleeping.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_surah_yaseen_content)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val tvTitle = findViewById<TextView>(R.id.tvToolbarTitle)
        tvTitle.text = getString(R.string.str_surah_yasin)
        tvTitle.typeface = Commons.getRobotoRegularFont(this)
        setSupportActionBar(toolbar)

        val tf = Typeface.createFromAsset(assets, "fonts/pdms-saleem-quranfont.ttf")
        context = this
        preference = AppPreference.getInstance(context)

        recyclerView.setHasFixedSize(true)
        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager

        inputStreamArabic = assets.open("yaseen_arabic.xml")
        // Translation decides which asset file to open, so changing the translation in settings
        // changes which list the adapter shows.
        inputStreamTranslation = assets.open(Translation.getSelectedTranslationXml(context))
        inputStreamTransliteration = assets.open("english_transliteration.xml")

        surahArabicList = xmlParser(inputStreamArabic)
        surahTranslationList = xmlParser(inputStreamTranslation)
        surahTransliterationList = xmlParser(inputStreamTransliteration)

        // The activity is passed as the adapter's MediaPlayerInterface, so row taps reach seekTo
        // below.
        val adapter = YaseenContentAdapter(context, surahArabicList, surahTranslationList, surahTransliterationList, tf, this)
        recyclerView.adapter = adapter
        lastIndexOfArray = surahArabicList.size - 1
        initPlayerAndBtnListener()

        // The icon's selected state always mirrors the stored preference, both on creation and
        // after every toggle.
        imgRepeat.isSelected= preference.getIsRecitationRepeatable()
        imgRepeat.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // This toggles the stored flag; a toast appears only when repeat mode is turned
                // on.
                if(preference.getIsRecitationRepeatable()){
                    preference.setRecitationRepeatable(false)
                }else{
                    preference.setRecitationRepeatable(true)
                    Toast.makeText(context, "Recitation is on Repeated Mode", Toast.LENGTH_LONG).show()
                }
                imgRepeat.isSelected= preference.getIsRecitationRepeatable()
            }
        })

        imgBookmark.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The list scrolls to the stored bookmark every time, but the row is highlighted
                // and the toast shown only when that position is above 0.
                recyclerView.scrollToPosition(preference.getBookmarkAyat())
                if(preference.getBookmarkAyat() > 0){
                    val adapter = recyclerView.adapter as YaseenContentAdapter
                    adapter.select(preference.getBookmarkAyat())
                    Toast.makeText(this@surahYaseenContentActivity, "This is your last read position", Toast.LENGTH_SHORT).show()
                }

            }

        })

        tvGoToAya.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showAyahAlertDialog()
            }

        })

        // if the bookmark guide view is not shown then show
        if(!preference.isBookmarkGuideShown()){
            showBookmarkGuideView()
        }

    }

    private fun showBookmarkGuideView() {
        GuideView.Builder(this)
                .setTitle(getString(R.string.str_bookmark_title))
                .setContentText(getString(R.string.str_bookmark_message))
                .setTargetView(findViewById(R.id.imgBookmark))
                .setDismissType(DismissType.anywhere)
                .setGuideListener(object : GuideListener {
                    override fun onDismiss(view: View?) {
                        // The flag is saved only when the guide is dismissed, so the guide shows
                        // again on the next launch until the user dismisses it once.
                        preference.setBookmarkGuide(true)
                    }

                })
                .build().show()
    }

    override fun onStop() {
        super.onStop()
        // A playing player is paused and marked "pause", so tapping play after returning resumes
        // from the same spot instead of restarting.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            playerState = "pause"
            mediaPlayer!!.pause()
            imgPlayPause.setImageResource(R.drawable.ic_play)
        }
    }

    private fun initPlayerAndBtnListener() {
        imgPlayPause.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // There are three cases: playing pauses; paused resumes; anything else (no player,
                // stopped or finished) builds a new player from the start.
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    playerState = "pause"
                    mediaPlayer!!.pause()
                    imgPlayPause.setImageResource(R.drawable.ic_play)
                } else if (playerState.equals("pause") && mediaPlayer != null) {
                    mediaPlayer!!.start()
                    imgPlayPause.setImageResource(R.drawable.ic_pause)
                } else {
                    if(isAgainPlay){
                        var adapter = recyclerView.adapter as YaseenContentAdapter
                        adapter.deselect(lastIndexOfArray)
                        recyclerView.scrollToPosition(0)
                    }
                    isAgainPlay = false
                    // The old player is released, and a new player and Handler are made on every
                    // fresh start; mUIRunnable is posted to this Handler.
                    mediaPlayer?.release()
                    // Any earlier instance was released just above, so a fresh start leaves only
                    // one player alive.
                    mediaPlayer = MediaPlayer.create(this@surahYaseenContentActivity, R.raw.yaseen)
                    mHandler = Handler()
                    mediaPlayer!!.start()
                    imgPlayPause.setImageResource(R.drawable.ic_pause)
                    // This must come after mHandler is assigned, because AyatAnimatorHandler posts
                    // to mHandler!!.
                    AyatAnimatorHandler()
                    // In repeat mode the same player restarts and the highlight loop keeps
                    // running. Otherwise playerState is cleared, the loop is removed and the list
                    // resets to the top, so the next tap takes the fresh-start branch.
                    mediaPlayer!!.setOnCompletionListener {
                        if(preference.getIsRecitationRepeatable()){
                            if(mediaPlayer!= null){
                                val adapter = recyclerView.adapter as YaseenContentAdapter
                                adapter.deselectAllRow()
                                mediaPlayer!!.start()
                                imgPlayPause.setImageResource(R.drawable.ic_pause)
                            }
                        }
                        else{
                            playerState = ""
                            mHandler!!.removeCallbacks(mUIRunnable!!)
                            imgPlayPause.setImageResource(R.drawable.ic_play)

                            val adapter = recyclerView.adapter as YaseenContentAdapter
                            adapter.deselectAllRow()
                            recyclerView.scrollToPosition(0)
                        }
                        // This is set in both branches, so even a repeating run is marked as
                        // having completed once.
                        isAgainPlay = true
                    }
                }
            }
        })


        imgStop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // A stopped MediaPlayer is not restarted here. Setting playerState to "stop" sends
                // the next play tap to the branch that recreates the player.
                if (mediaPlayer != null) {
                    imgPlayPause.setImageResource(R.drawable.ic_play)
                    playerState = "stop"
                    mediaPlayer!!.stop()
                }
                // mHandler exists only after a first play. In that case the loop is removed and
                // highlighting resets to row 0.
                if (mHandler != null) {
                    mHandler!!.removeCallbacks(mUIRunnable!!)

                    val adapter = recyclerView.adapter as YaseenContentAdapter
                    adapter.deselectAllRow()
                    recyclerView.scrollToPosition(0)
                    adapter.select(0)
                }
            }
        })
    }

    fun AyatAnimatorHandler() {
        // The runnable reposts itself before animating, so it runs every 400 ms until
        // removeCallbacks is called with this same object.
        mUIRunnable = object : Runnable {
            override fun run() {
                if (mHandler != null) {
                    //Calling Handler on Intervals of 400 milliseconds to update AyatAnimation
                    mHandler!!.postDelayed(this, 400)
                    AyaAnimator.AnimateAyat(recyclerView, linearLayoutManager, mediaPlayer!!.currentPosition)
                }
            }
        }
        // The first run is posted at once, and each run schedules the next.
        mHandler!!.post(mUIRunnable!!)
    }

    /**
     * Namespace handling is off, and a null encoding lets the pull parser work out the charset
     * itself. Building SurahModel items is left to the XMLParser singleton.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun xmlParser(inputStream: InputStream): ArrayList<SurahModel> {

        val parser: XmlPullParser = XmlPullParserFactory.newInstance().newPullParser()
        //Namespace processing disabled
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(inputStream, null)
        return XMLParser.getInstance().parse(parser)

    }

    /**
     * The player is stopped, released and nulled, and the highlight loop is removed, so no audio
     * or callback outlives the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // to stop media player
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        if(mHandler != null)
            mHandler!!.removeCallbacks(mUIRunnable!!)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_surah_setting, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_setting) {
            // Commons.isLaunchFromSurah is set before SettingActivity starts, so that the setting
            // screen can see where it was opened from.
            Commons.isLaunchFromSurah = true
            val intent = Intent(this@surahYaseenContentActivity, SettingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        // This returns true for every item, including ones other than the settings entry.
        return true
    }

    override fun seekTo(position: Int) {
        // Seeking happens only while audio is playing; row taps while paused or stopped do
        // nothing. For example, tapping position 5 seeks to ayaTimingList[5] milliseconds.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.seekTo(ayaTimingList[position])
            mediaPlayer!!.start()
        }
    }

    private fun showAyahAlertDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Go to Ayah")
        val inflater = LayoutInflater.from(this)
        val customView = inflater.inflate(R.layout.layout_goto_ayat_dialog, null)
        val ayahTextView = customView.findViewById<EditText>(R.id.editTextAyahNumber)
        val ayahDialogOk = customView.findViewById<Button>(R.id.btnDialogOk)
        val ayahDialogCancel = customView.findViewById<Button>(R.id.btnDialogCancel)
        builder.setView(customView)
        val dialog = builder.create()
        ayahDialogCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }

        })
        ayahDialogOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty field shows a prompt. Otherwise the number is checked against 1 to 83
                // inclusive and then used directly as the adapter position. For example, 12
                // scrolls to and selects position 12, while 0 or 84 only shows the range toast.
                if(!TextUtils.isEmpty(ayahTextView.text.toString())){
                    var ayaNo = ayahTextView.text.toString().toInt()
                    if(1 <= ayaNo && 83 >= ayaNo){
                        dialog.dismiss()
                        recyclerView.scrollToPosition(ayaNo)
                        val adapter = recyclerView.adapter as YaseenContentAdapter
                        adapter.select(ayaNo)
                    }else{
                        Toast.makeText(this@surahYaseenContentActivity, "Enter Ayah Number between 1 and 83", Toast.LENGTH_SHORT).show()
                    }
                }else{
                    Toast.makeText(this@surahYaseenContentActivity, "Enter Ayah Number", Toast.LENGTH_SHORT).show()
                }
            }

        })
        dialog.show()
    }

    /**
     * This repeats the back-press cleanup for any other way the activity is destroyed. After a
     * back press the player is already null, so only the callback removal runs again.
     */
    override fun onDestroy() {
        super.onDestroy()
        // to stop media player
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        if(mHandler != null)
            mHandler!!.removeCallbacks(mUIRunnable!!)
    }

}
