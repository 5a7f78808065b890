/*
 * Shows one sticker category as a page, in one of two layouts chosen by the category's type. Type
 * 0 fills a four-column grid with the category's images, and each tap toggles that image in or out
 * of the selection. Any other type shows a preview card with a sticker count and a download
 * button, which opens a bottom sheet and posts a sticky event. The category and page position
 * arrive through newInstance's arguments and are read back in onCreate before onViewCreated builds
 * the views. The host activity must implement SelectedSticker, because both layouts cast it to
 * that interface.
 */
package com.ixvavan.instazz.activities.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.ixvavan.instazz.R
import com.ixvavan.instazz.adapters.StickerGalleryRecycleAdapter
import com.ixvavan.instazz.adapters.StickerItemClickListner
import com.ixvavan.instazz.custom.ItemOffsetDecoration
import com.ixvavan.instazz.eventbus.BottomSheetSticker
import com.ixvavan.instazz.fragment.profile.BottomSheetDownloadBannerFragment
import com.ixvavan.instazz.interfaces.SelectedSticker
import com.ixvavan.instazz.model.StrikerCategory
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageRandomColor
import com.ixvavan.instazz.utilities.Constant
import de.greenrobot.event.EventBus
import java.io.Serializable
import java.util.Objects

class ScreenSlidePageFragmentSticker : Fragment() {

    private var strikerGallery: RecyclerView? = null
    private var ivSticker: ImageView? = null
    private var lnDownload: LinearLayout? = null
    private var lnSticker: LinearLayout? = null
    private var mysticker: StrikerCategory? = null

    private var adapter: StickerGalleryRecycleAdapter? = null
    private var dividerItemDecoration: RecyclerView.ItemDecoration? = null

    private var tvId: TextView? = null
    private var tvDownload: TextView? = null

    /**
     * Page position from newInstance. It is sent with the download event and stays 0 if the
     * arguments lack it.
     */
    private var pos = 0
    /**
     * Starts as an empty list and is replaced with the host's selectedSticker list in
     * onViewCreated. After that, taps add paths to the host's list and remove them from it.
     */
    private var selectedStrings = ArrayList<String?>()
    private val requestOptions: RequestOptions =
        RequestOptions().placeholder(R.drawable.instazzthumb_3x)

    /**
     * Receives the tapped adapter position and toggles it in two places: the adapter's
     * selectedPositions and selectedStrings. For example, tapping position 3 once adds 3 and its
     * path, and tapping it again finds 3 and removes both. It does nothing while no adapter exists
     * or the adapter has no items. After each toggle it tells the host through
     * updateHappenOnStickerList.
     */
    private var stickerItemClickListner: StickerItemClickListner? = StickerItemClickListner {
        if (adapter != null) {
            if (adapter!!.itemCount > 0) {
                val isRemoved: Boolean
                val strurl = mysticker!!.urlObjaryList[it].mainUrl
                // Drop the first 7 characters of the main URL
                val imgpath = strurl.substring(7)
                // This looks up the index and then calls removeAt. On a list of Ints, remove(it)
                // would treat the position as an index rather than a value.
                val indexsticker = adapter!!.selectedPositions.indexOf(it)
                if (indexsticker > -1) {
                    adapter!!.selectedPositions.removeAt(indexsticker)
                    isRemoved = true

                } else {
                    adapter!!.selectedPositions.add(it)
                    isRemoved = false
                }

                if (isRemoved) {
                    selectedStrings.remove(imgpath)
                } else {
                    selectedStrings.add(imgpath)
                }
                (Objects.requireNonNull(activity) as SelectedSticker).updateHappenOnStickerList()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(mysticker: StrikerCategory?, pos: Int): Fragment {
            val args = Bundle()
            args.putSerializable(ARG_STICKER, mysticker as Serializable?)
            args.putInt(ARG_POS, pos)
            val fragment = ScreenSlidePageFragmentSticker()
            fragment.arguments = args
            // Also kept in the arguments Bundle, so a fragment re-created by the system restores
            // mysticker and pos in onCreate.
            fragment.mysticker = mysticker
            fragment.pos = pos
            return fragment
        }

        private const val ARG_STICKER = "arg_sticker"
        private const val ARG_POS = "arg_pos"
    }

    /**
     * Values from the arguments overwrite the ones newInstance set directly. A fragment re-created
     * without those fields therefore still gets them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mysticker = it.getSerializable(ARG_STICKER) as StrikerCategory?
            pos = it.getInt(ARG_POS, 0)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.gridsticker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        strikerGallery = view.findViewById(R.id.recycler_viewsticker)
        ivSticker = view.findViewById(R.id.ivImageSticker)
        lnSticker = view.findViewById(R.id.lnSticker)
        lnDownload = view.findViewById(R.id.lnDownload)
        tvId = view.findViewById(R.id.tvID)
        tvDownload = view.findViewById(R.id.tvDownLoad)
        if (mysticker != null) {
            // Type 0 shows the selectable grid, and any other type shows the download card.
            if (mysticker!!.type == 0) {
                strikerGallery!!.visibility = View.VISIBLE
                lnSticker!!.visibility = View.GONE

                val mLayoutManager: RecyclerView.LayoutManager =
                    GridLayoutManager(context, 4)
                strikerGallery!!.layoutManager = mLayoutManager
                strikerGallery!!.itemAnimator = DefaultItemAnimator()
                dividerItemDecoration =
                    ItemOffsetDecoration(Objects.requireNonNull(context)!!, R.dimen.item_offset)
                strikerGallery!!.addItemDecoration(dividerItemDecoration!!)
                // This throws if the fragment has no activity or the activity does not implement
                // SelectedSticker.
                selectedStrings = (activity as SelectedSticker?)!!.selectedSticker
                // An adapter is created only for a non-empty list. With an empty or null list the
                // grid stays blank and no taps can reach the listener.
                if (mysticker!!.urlObjaryList != null && mysticker!!.urlObjaryList.size > 0) {

                    adapter = StickerGalleryRecycleAdapter(
                        activity,
                        mysticker!!.urlObjaryList,
                        stickerItemClickListner,
                        mysticker!!.isColor
                    )
                    strikerGallery!!.adapter = adapter
                    adapter!!.notifyDataSetChanged()
                }
            } else {
                strikerGallery!!.visibility = View.GONE
                lnSticker!!.visibility = View.VISIBLE
                if (mysticker != null) {
                    // The label is the result of isEmptyString on the count, followed by "
                    // Stickers".
                    tvId!!.text = isEmptyString(mysticker!!.getCount()) + " Stickers"
                    loadImageRandomColor(
                        activity!!,
                        mysticker!!.getSuburl(),
                        ivSticker!!
                    )
                }
                // On tap, this reports the category id to the host and copies the sub-URL into
                // imageURL. That way the serialized category passed to
                // BottomSheetDownloadBannerFragment carries it, together with the API base URL
                // plus the data path. The sheet is then shown through the activity's fragment
                // manager.
                lnDownload!!.setOnClickListener {
                    (Objects.requireNonNull(activity) as SelectedSticker).updateposition(
                        mysticker!!.getId()
                    )
                    mysticker!!.imageURL = mysticker!!.getSuburl()
                    val addPhotoBottomDialogFragment =
                        BottomSheetDownloadBannerFragment()
                    val bundle = Bundle()
                    bundle.putString(
                        Constant.CATEGORY_TYPE,
                        ApiClient.baseUrl() + "public/data/v1/"
                    )
                    bundle.putSerializable(Constant.DATA, mysticker as Serializable?)
                    addPhotoBottomDialogFragment.arguments = bundle
                    addPhotoBottomDialogFragment.show(
                        activity!!.supportFragmentManager,
                        addPhotoBottomDialogFragment.tag
                    )
                    // Because the event is posted sticky, a subscriber that registers after this
                    // call still receives the most recent BottomSheetSticker event, including this
                    // page's pos.
                    EventBus.getDefault().postSticky(BottomSheetSticker(0, pos, null, ""))
                }
            }
        }
    }
}
