/*
 * RecyclerView adapter base whose items live in the AsyncListDiffer a subclass supplies; item
 * count, item lookup and updates all go through getListState.
 */
package app.ui.style

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

abstract class ListAdapterBase<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    final override fun getItemCount(): Int = getListState().currentList.size

    fun getItem(i: Int): T = getListState().currentList[i]
    fun setItems(list: List<T>) { getListState().submitList(list) }
    abstract fun getListState(): AsyncListDiffer<T>

}
