/*
 * Renders preview posts whose body depends on taskType: photos, a video cover or a voice length.
 * bindItem first hides several item sections that no branch here turns back on. It then shows the
 * title and content only when they are non-blank, and picks the media view by type. For photos it
 * builds a nested PhotoAdapter on a three-column grid from a comma-separated address string.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.adapter.circle.PhotoAdapter
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import com.torteren.secondmoveliveproject.databinding.GroupPreviewItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

class GroupPreviewAdapter(val act: AppCompatActivity, val list: ArrayList<GroupPreviewBean.SignInListDTO> = ArrayList()) : RecyclerView.Adapter<GroupPreviewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = parent.inflateViewHolder(viewType)

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = bindItem(holder, position)

    private fun ViewGroup.inflateViewHolder(viewType: Int): ViewHolder =
        ViewHolder(GroupPreviewItemBinding.inflate(LayoutInflater.from(context), this, false))

    private fun bindItem(holder: ViewHolder, position: Int) = with(holder.binding) {
        val item = list[position]

        ImageLoader.load(item.pic, ivAvatar)

        // These six sections stay hidden for every row of this list.
        llGrid.visibility = View.GONE
        llSignIn.visibility = View.GONE
        llTag.visibility = View.GONE
        llExtra.visibility = View.GONE
        llLocation.visibility = View.GONE
        llDistance.visibility = View.GONE
        // Type 3 shows the voice bar with sourceTime plus an "s" suffix, so "12" reads as 12s.
        if (item.taskType == 3){
            llVoice.visibility=View.VISIBLE
            tvVoiceTime.text=item.sourceTime+"s"
        }else{
            llVoice.visibility=View.GONE
        }
        tvName.text = item.nick
        tvTitle.visibility = if (item.title.isNullOrBlank()) View.GONE else View.VISIBLE
        tvTitle.text = item.title ?: ""
        tvContent.visibility = if (item.content.isNullOrBlank()) View.GONE else View.VISIBLE
        tvContent.text = item.content ?: ""

        if (item.taskType == 1) {
            rvPhoto.visibility = View.VISIBLE
            // A new nested adapter and grid manager are made on every bind, so a reused row starts
            // from this item's photos only.
            val adapter = PhotoAdapter(act, -1)
            rvPhoto.adapter = adapter
            rvPhoto.layoutManager = GridLayoutManager(act, 3)
            // Splits on commas and drops blank pieces, so "a.jpg,,b.jpg," yields two photos.
            val photos = item.sourceAddr.split(",").filter { it.isNotBlank() }
            adapter.list = ArrayList(photos)
        } else {
            rvPhoto.visibility = View.GONE
        }


        if (item.taskType == 2) {
            rlVideo.visibility = View.VISIBLE
            //在一个视频链接后面拼接一个截图参数，就能返回一张截图，并且转换成jpg
            val url = if (!item.sourceAddr.isNullOrBlank()) item.sourceAddr + "?x-oss-process=video/snapshot,t_1,f_jpg,m_fast" else item.sourceAddr.toString()
            ImageLoader.loadImage(url, ivVideoCover, "")
        } else {
            rlVideo.visibility = View.GONE
        }




        // Keeps only the text before the first space, so a date-and-time value shows just its date
        // part.
        tvTime.text=item.createTime.split(" ")[0]
    }

    inner class ViewHolder(val binding: GroupPreviewItemBinding) : RecyclerView.ViewHolder(binding.root)

}
