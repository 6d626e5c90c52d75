/*
 * Supplies the main pager's three fragments by position: 0 documents, 1 chat, and any other
 * position contacts. MainActivity relies on this order when it maps bottom-bar items and event
 * handlers to pages 0, 1 and 2.
 */
package it.indicam.mercurius.views.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import it.indicam.mercurius.views.main.chat.ChatFragment
import it.indicam.mercurius.views.main.contacts.ContactsFragment
import it.indicam.mercurius.views.main.documents.DocumentsFragment

class MainTabsAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> DocumentsFragment.newInstance()
            1 -> ChatFragment.newInstance()
            else -> ContactsFragment.newInstance()
        }
    }
}
