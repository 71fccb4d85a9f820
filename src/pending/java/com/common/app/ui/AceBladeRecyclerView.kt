/*
 * Wraps an inflated RecyclerView in a LinearLayout and exposes its adapter as a typed property. At
 * construction it gives the list a vertical linear layout manager and a divider decoration.
 */
package com.common.app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import unnamed.AceBladeRecyclerViewBinding
import unnamed.BaseBladeRecyclerViewAdapter
import unnamed.ContextResources
import unnamed.ResourceIds

class AceBladeRecyclerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding = AceBladeRecyclerViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The binding above must already be set, because setUpRecyclerView reaches the list through
     * the recyclerView getter, which reads binding.
     */
    init {
        setUpRecyclerView(context)
    }

    fun setUpRecyclerView(context: Context) {
        val itemDecoration =
            DividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL,
            )

        // If the drawable lookup returns null, the decoration keeps the divider
        // DividerItemDecoration chooses by default.
        ContextResources.getDrawable(context, ResourceIds.divider)?.let {
                drawable ->
            itemDecoration.setDrawable(drawable)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(itemDecoration)
    }

    val recyclerView: RecyclerView
        get() = binding.recyclerView

    /**
     * The getter casts, so it throws when no adapter is set or when the adapter is of another
     * type.
     */
    var adapter: BaseBladeRecyclerViewAdapter
        get() = recyclerView.adapter as BaseBladeRecyclerViewAdapter
        set(value) {
            recyclerView.adapter = value
        }
}
