/*
 * Binds each verse of a surah to a row showing Arabic text, an optional translation and an
 * optional transliteration, with text sizes taken from stored preferences. The three lists are
 * read at the same position, so they must line up row for row. Two selection states coexist:
 * itemArray is set from outside through select, deselect and deselectAllRow and applied on each
 * bind, while toggledRows records rows the user tapped. A tap can seek playback and always stores
 * a bookmark, and a long press shares the row's text.
 */
package com.brividex.surahyaseeen.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.brividex.last10surahforkids.utils.ConnectionStatus
import com.brividex.surahyaseeen.R
import com.brividex.surahyaseeen.model.SurahModel
import com.brividex.surahyaseeen.utils.AppPreference
import com.brividex.surahyaseeen.utils.Commons

import java.util.ArrayList

class YaseenContentAdapter (ctx: Context, surahArabic : ArrayList<SurahModel>,surahTranslation: ArrayList<SurahModel>,
                            surahTransliteration : ArrayList<SurahModel>, tpFace : Typeface, seekToListener: MediaPlayerInterface)
    : RecyclerView.Adapter<YaseenContentAdapter.MyViewHolder>() {

    var context : Context = ctx
    private var surahTranslation : ArrayList<SurahModel> = surahTranslation
    private var surahTransliteration : ArrayList<SurahModel> = surahTransliteration
    var surahArabicContent : ArrayList<SurahModel> = surahArabic
    var typeface : Typeface = tpFace
    private var indexList : ArrayList<Int> = arrayListOf()
    private var fontSize : Int = 20
    /**
     * One highlight flag per Arabic row, filled with false in init. onBindViewHolder copies it
     * onto the row background, so it replaces any tap highlight once the row is rebound.
     */
    var itemArray : ArrayList<Boolean>? = ArrayList(surahArabic.size)
    var listener  = seekToListener
    companion object{
        /**
         * Lives in the companion object, so every adapter instance shares it, and it is replaced
         * with an empty array whenever a new adapter is built.
         */
        var toggledRows : SparseBooleanArray? = null
    }
    lateinit var preference : AppPreference
    private var arabicFontSize : Int = 0

    init {
        for (i in 0 until surahArabic.size){
            itemArray!!.add(i,false)
        }
        toggledRows = SparseBooleanArray()
        preference = AppPreference.getInstance(context)
        // The inclusive range adds size + 1 entries, each equal to its own index, so
        // indexList[position] equals position.
        for (i in 0..surahArabic.size) {
            indexList.add(i)
        }

        fontSize = preference.getFontSize()
        // Integer division: a stored size of 20 gives 6 here, so Arabic text is drawn at 26 while
        // the other two lines use 20.
        arabicFontSize = fontSize/3
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_single_surah_row, parent,false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return surahArabicContent.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.rowBackground.isSelected = itemArray!![position]
        holder.tvArabicContent.textSize = (fontSize+ arabicFontSize).toFloat()
        holder.tvTranslation.textSize = fontSize.toFloat()
        holder.tvTransliteration.textSize = fontSize.toFloat()
        holder.tvTransliteration.typeface = Commons.getRobotoLightFont(context)
        holder.tvTranslation.typeface = Commons.getRobotoRegularFont(context)
        holder.tvArabicContent.typeface = typeface
        holder.tvArabicContent.text = surahArabicContent[position].surahText
        // A case-insensitive match with the no-translation marker removes the translation line
        // from the layout instead of filling it.
        if (!preference.getTranslation().equals(Commons.getNO_TRANSLATION(),false)) {
            holder.tvTranslation.text = surahTranslation[position].surahText
        }else {
            holder.tvTranslation.visibility = View.GONE
        }
        if (preference.getIsTransliteration()){
            holder.tvTransliteration.text = surahTransliteration[position].surahText
        }else {
            holder.tvTransliteration.visibility = View.GONE

        }
        // Row 0 (the opening line) has no ayah number
        if (indexList[position]!=0){
            holder.tvRowNumber.visibility = View.VISIBLE
            holder.tvRowNumber.text = indexList[position].toString()
        }else {
            holder.tvRowNumber.visibility = View.GONE
        }

        holder.rowBackground.setOnClickListener {

            // A second tap on a toggled row clears it without seeking, so only turning a row on
            // moves playback.
            if(toggledRows!!.get(position, false)){
                toggledRows!!.delete(position)
                holder.rowBackground.isSelected = false
            }
            else {
                toggledRows!!.put(position,true)
                holder.rowBackground.isSelected = true
                listener.seekTo(position)
            }

            // Runs for both toggle directions, so the last tapped row becomes the bookmark.
            preference.setAyatBookmark(position)// to set bookmark
        }

        holder.rowBackground.setOnLongClickListener {

            holder.rowBackground.isSelected = true
            shareSelectedAyah(position)
            // Returning true consumes the long press, so the click listener does not also run.
            true
        }
    }

    private fun shareSelectedAyah(position: Int) {
        var shareText = surahArabicContent[position].surahText
        if (preference.getIsTransliteration()){
            shareText += "\n\n${surahTransliteration[position].surahText}"
        }
        if (!preference.getTranslation().equals(Commons.getNO_TRANSLATION(),false))
            shareText += "\n\n${surahTranslation[position].surahText}"
        // Without a network connection nothing is shared and only a toast is shown.
        if (ConnectionStatus.isNetworkConnected(context)) {
            // The adapter position serves as the ayah number, matching the shown row numbers
            // because row 0 carries none.
            val subject = context.getString(R.string.app_name) + " (Ayah No. $position)"
            val myIntent = Intent()
            myIntent.action = Intent.ACTION_SEND
            myIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            myIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            myIntent.type = "text/plain"
            context.startActivity(Intent.createChooser(myIntent, "Share Ayah Through"))
        }else {
            Toast.makeText(context, "No internet connection found, Please Connect to the internet", Toast.LENGTH_SHORT).show()
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var tvArabicContent = itemView.findViewById<TextView>(R.id.tvSurahArabicContent)
        var tvTranslation = itemView.findViewById<TextView>(R.id.tvSurahTranslation)
        var tvTransliteration = itemView.findViewById<TextView>(R.id.tvSurahTransliteration)
        var tvRowNumber = itemView.findViewById<TextView>(R.id.tvRowNum)
        var rowBackground = itemView.findViewById<LinearLayout>(R.id.surahContentRootLayout)
    }

    /**
     * Advances the highlight: select(5) marks row 5 and clears row 4, while row 0 has no earlier
     * row to clear.
     */
    fun select(position: Int) {
        itemArray!![position] = true
        notifyItemChanged(position)
        if (position!=0) {
            itemArray!![position-1] = false
            notifyItemChanged(position-1)
        }
    }
     fun deselect(position: Int) {
        itemArray!![position] = false
        notifyItemChanged(position)
    }

    /**
     * Clears every flag and refreshes all rows, since several rows may have changed.
     */
    fun deselectAllRow(){
        for (i in 0 until surahArabicContent.size ) {
            itemArray!![i] = false
        }
        notifyDataSetChanged()
    }

    interface MediaPlayerInterface{
        fun seekTo(position: Int)
    }
}
