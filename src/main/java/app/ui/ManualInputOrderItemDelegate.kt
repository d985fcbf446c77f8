/*
 * Binds one manual-input order row in a list: shop name, add time, a status line coloured by
 * status code, up to three filter labels, and a tap that opens the order image. The adapter first
 * calls isForViewType to choose this delegate for pairs tagged ManualInputOrderItem. It then calls
 * onBindViewHolder, whose pair must carry a MyManualInputOrderBean as its second element.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.Pair
import android.view.View
import android.widget.TextView
import com.lordelix.R
import com.lordelix.newversion.activity.ImageShowActivity
import com.lordelix.newversion.model.presonalcenter.MyManualInputOrderBean

class ManualInputOrderItemDelegate(mCtx: Context) : ItemDelegate<Pair<ItemType, Any>> {

    val context: Context = mCtx

    override fun getItemLayoutId(): Int {
        return R.layout.g2
    }

    override fun onViewHolderCreated(holder: ViewHolder, itemView: View) {
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Pair<ItemType, Any>, position: Int) {
        val bean = item.second as MyManualInputOrderBean
        (holder.getView(R.id.Ns) as TextView).text = bean.shop_name
        (holder.getView(R.id.sv) as TextView).text = bean.add_time
        // A status such as "2x" is shown red and any other status orange; a null status throws
        // here.
        val color = if (bean.status!!.startsWith("2")) "#ff0000" else "#FF9900"
        (holder.getView(R.id.Dt) as TextView).text =
            Html.fromHtml("订单状态：<font color='$color'>${bean.status_dis}</font>")

        if (bean.filter_text != null) {
            val filters = bean.filter_text!!
            // A null list, an empty list or more than three entries leaves these views as an
            // earlier bind of a reused row set them.
            when (filters.size) {
                1 -> {
                    holder.getView(R.id.hk).visibility = View.GONE
                    holder.getView(R.id.jk).visibility = View.GONE
                    (holder.getView(R.id.gk) as TextView).text = filters[0]
                }
                2 -> {
                    holder.getView(R.id.hk).visibility = View.VISIBLE
                    holder.getView(R.id.jk).visibility = View.GONE
                    (holder.getView(R.id.gk) as TextView).text = filters[0]
                    (holder.getView(R.id.hk) as TextView).text = filters[1]
                }
                3 -> {
                    holder.getView(R.id.hk).visibility = View.VISIBLE
                    holder.getView(R.id.jk).visibility = View.VISIBLE
                    (holder.getView(R.id.gk) as TextView).text = filters[0]
                    (holder.getView(R.id.hk) as TextView).text = filters[1]
                    (holder.getView(R.id.ik) as TextView).text = filters[2]
                }
            }
        }

        // The tap passes the image URL under "url" and needs the constructor's context to be a
        // LoginChecker, or the cast throws.
        holder.getView(R.id.Zs).setOnClickListener { v ->
            val bundle = Bundle().apply {
                putString("url", bean.img)
            }
            (context as LoginChecker).jumpActivity(ImageShowActivity::class.java, bundle, true)
        }
    }

    override fun isForViewType(item: Pair<ItemType, Any>, position: Int): Boolean {
        return item.first == ItemType.ManualInputOrderItem
    }
}
