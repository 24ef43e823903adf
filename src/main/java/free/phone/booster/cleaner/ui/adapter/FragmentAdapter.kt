/*
 * Feeds a pager from two parallel lists. addFragment fills both together, so index n in fragments
 * matches index n in titles. A null manager throws at construction because of the !! assertion.
 */
package free.phone.booster.cleaner.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(manager: FragmentManager?) : FragmentPagerAdapter(manager!!) {

        val fragments: ArrayList<Fragment> = ArrayList()
        val titles: ArrayList<String> = ArrayList()

        fun addFragment(fragment: Fragment, name: String) {
                fragments.add(fragment)
                titles.add(name)
        }

        override fun getCount(): Int {
                return fragments.size
        }

        override fun getItem(position: Int): Fragment {
                return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
        }
}
