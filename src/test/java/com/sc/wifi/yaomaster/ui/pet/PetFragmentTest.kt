/*
 * Tests the pet tab of MainActivity. setUp turns ads off, opens the tab, takes the PetFragment
 * from the fragment manager, and waits until its first page of 10 pets has loaded. Tests read the
 * fragment's petList, adapter data and page counter directly. They drive paging by swiping rv_pet
 * (up to load more, down to refresh) and by the rb_gg and rb_mm class buttons.
 */
package com.sc.wifi.yaomaster.ui.pet

import android.content.Intent
import android.widget.RadioButton
import com.sc.wifi.yaomaster.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shell.Phone
import shell.StandIns

@RunWith(RobolectricTestRunner::class)
class PetFragmentTest {
    @get:Rule
    val standIns = StandIns()
    private val phone = Phone()
    private lateinit var tab: PetFragment

    @Before
    fun setUp() {
        StandIns.config("all_is_show", "false")
        phone.start(Intent(phone.app(), MainActivity::class.java))
        phone.click("tv_tab_pet")
        tab = (phone.top() as MainActivity).supportFragmentManager.fragments.filterIsInstance<PetFragment>().first()
        assertTrue(phone.waitFor({ tab.petList.size == 10 }, 5000))
    }

    /**
     * Waits until the adapter holds exactly count rows: 5 s by default, shorter when polled inside
     * a loop.
     */
    private fun shows(count: Int, ms: Long = 5000) = phone.waitFor({ tab.adapter!!.data.size == count }, ms)

    /** The list scrolled up with the finger until it loads more (or cannot). */
    private fun more() {
        // Up to 12 upward swipes, each followed by a 300 ms wait. It returns as soon as the row
        // count grows; if the count never grows, it returns after the last swipe, which is how the
        // tests see that load-more has stopped.
        val before = tab.adapter!!.data.size
        for (i in 0 until 12) {
            phone.swipe("rv_pet", false)
            if (phone.waitFor({ tab.adapter!!.data.size > before }, 300)) return
        }
    }

    @Test
    fun pullingUpAppendsPagesOfDogsUntilTheTotal() {
        // 狗狗 (class 0, checked at start) lists the dogs of the pet service alone
        val dogs = javaClass.classLoader!!.getResourceAsStream("server/pets.tsv")!!.bufferedReader().readLines()
            .map { it.split("\t") }.filter { it.size > 1 && it[1] == "0" }.map { it[0] }
        // The dogs are the rows of the server's pets.tsv whose second column is 0, named by their
        // first column; the first page holds the first 10 of them.
        assertEquals(dogs.take(10), tab.adapter!!.data.map { it.name })
        more()
        // The second page appends the remaining 5, so the list holds all 15 in file order.
        assertTrue(shows(15))
        assertEquals(dogs, tab.adapter!!.data.map { it.name })
        // 2 pages of 10 pass the 15 dogs: load-more is off
        more()
        // A further pull adds nothing: the data stays at 15, with the page counter at 3.
        assertEquals(3, tab.page)
        assertEquals(15, tab.adapter!!.data.size)
    }

    @Test
    fun pullingDownAndTheDogsButtonReloadPageOne() {
        more()
        assertTrue(shows(15))
        // back up to the top, then pulled down once more
        for (i in 0 until 12) {
            phone.swipe("rv_pet", true)
            if (shows(10, 300)) break
        }
        assertEquals(10, tab.adapter!!.data.size)

        more()
        assertTrue(shows(15))
        (phone.view("rb_mm") as RadioButton).isChecked = true
        phone.pass(500)
        assertEquals(15, tab.adapter!!.data.size)
        (phone.view("rb_gg") as RadioButton).isChecked = true
        assertTrue(shows(10))
    }

    @Test
    fun theSamePageAgainAddsNoNameTwiceAndAFailedRequestLeavesTheList() = runBlocking {
        // Called directly inside runBlocking. Loading page 1 again adds no repeated names. The
        // call with the other key and true leaves both the list and the page counter unchanged.
        tab.page = 1
        tab.loadPegList("standin-jisu-key", false)
        assertEquals(10, tab.petList.size)
        tab.loadPegList("not-the-key", true)
        assertEquals(10, tab.petList.size)
        assertEquals(1, tab.page)
    }

    @Test
    fun aPetOpensItsDetailsAndAnUnknownOneSaysThereAreNone() {
        // No view has this id, so Phone.click taps the text view showing the name. The details
        // text loads in the background.
        phone.click("金毛寻回犬")
        assertTrue(phone.top() is PetDetailActivity)
        assertEquals("金毛寻回犬", phone.text("tv_pet_detail_name"))
        assertTrue(phone.waitFor({ phone.text("tv_pet_detail_content").startsWith("性格温顺友善") }, 5000))

        // A name the server does not know shows the no-data text.
        phone.start(Intent(phone.app(), PetDetailActivity::class.java).putExtra("petName", "独角兽"))
        assertTrue(phone.waitFor({ phone.text("tv_pet_detail_content") == "暂无该宠物的资料" }, 5000))
    }
}
