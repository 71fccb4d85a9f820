/*
 * Robolectric tests check the two Gson deserializers used for AEM content, CardInfoAemDeserializer
 * for AemInfoDto and FaqAemDeserializer for AemGroupsDto. The first two tests go end to end: setUp
 * starts a seeded stub server and builds a Retrofit AemContentApi, and each test fetches a
 * model.json file from that server. The last two skip the network and feed inline JSON straight to
 * a Gson instance, which makes the edge cases visible in the test.
 */
package com.common.app.data.remote

import com.google.gson.GsonBuilder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.ServerSetting
import unnamed.AemContentApi
import unnamed.AemGroupsDto
import unnamed.AemInfoDto

@RunWith(RobolectricTestRunner::class)
class AemDeserializerTest {
    private lateinit var server: StubServer
    private lateinit var api: AemContentApi

    @Before
    fun setUp() {
        // A new stub server is started before every test and stopped in tearDown, so tests share
        // no server state.
        server = StubServer.fromSeed().startForApp()
        // The same Gson set-up as the app's AEM service: each DTO type has its deserializer.
        val gson = GsonBuilder()
            .registerTypeAdapter(AemInfoDto::class.java, CardInfoAemDeserializer())
            .registerTypeAdapter(AemGroupsDto::class.java, FaqAemDeserializer())
            .create()
        // The fetch calls below pass full URLs built from server.url, so the requests go to the
        // stub server.
        api = Retrofit.Builder()
            .baseUrl(ServerSetting.rebase("https://api.roadside.example/mobileapp/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(AemContentApi::class.java)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun cardContentKeepsSectionOrderAndResolvesRelativeImages() {
        val content = runBlocking { api.fetchAemCardContent(server.url + "content/aem/homecards.model.json") }
        // Comparing keys.toList() with a fixed list also checks that the groups map keeps the
        // section order.
        assertEquals(listOf("offers", "tips"), content.groups.keys.toList())
        val offers = content.groups.getValue("offers")
        // sorted by cardPriority: the tire rebate (1) before the hotel savings (2)
        assertEquals(listOf("Tire rebate", "Hotel savings"), offers.map { it.title })
        // The expected value is the stub server's url joined with a path, so a relative image is
        // expected to come back as an absolute URL on the same host.
        assertEquals(server.url + "content/dam/hotel.jpg", offers[1].imageUrl)
        assertTrue(offers[1].internalUrl)
        assertFalse(offers[0].internalUrl)
        assertEquals(2, offers[1].cardPriority)
    }

    @Test
    fun faqContentGroupsItemsBySection() {
        val faq = runBlocking { api.fetchAemFaqContent(server.url + "content/aem/faq.model.json") }
        assertEquals(2, faq.groups.getValue("membership").size)
        val roadside = faq.groups.getValue("roadside").single()
        assertEquals("How do I request help?", roadside.itemQuestion)
        assertFalse(roadside.isWebView)
    }

    @Test
    fun faqItemWithoutSectionIsLeftOut() {
        val json = """
            {":itemsOrder": ["membership"],
             ":items": {"membership": {":items": {
               "renew": {"itemTitle": "How do I renew?", "itemDescription": "From the membership tab.", "itemPriority": "1", "externalWebview": "false", "itemSection": "Membership"},
               "noSection": {"itemTitle": "Can I add a member?", "itemDescription": "Household members can be added.", "itemPriority": "2", "externalWebview": "false"}
             }}}}
        """.trimIndent()
        // Only the FAQ adapter is registered here, so the JSON string is the only input and no
        // server is involved.
        val gson = GsonBuilder().registerTypeAdapter(AemGroupsDto::class.java, FaqAemDeserializer()).create()
        val faq = gson.fromJson(json, AemGroupsDto::class.java)
        assertEquals(listOf("How do I renew?"), faq.groups.getValue("membership").map { it.itemQuestion })
    }

    @Test
    fun invalidCardsAreLeftOutAndMissingSectionsAreEmpty() {
        // Only "ok" has every field valid: "noCta" lacks ctaTitle, "badPriority" has a non-numeric
        // cardPriority, and "badUrl" has a ctaURL that is not a URL. "absent" appears in
        // itemsOrder but has no entry under ":items".
        val json = """
            {":itemsOrder": ["deals", "absent"],
             ":items": {"deals": {":items": {
               "ok": {"cardTitle": "A", "ctaTitle": "Go", "ctaURL": "https://x.example/a", "imageID": "https://x.example/a.png", "externalWebview": "true", "cardPriority": "3"},
               "noCta": {"cardTitle": "B", "ctaURL": "https://x.example/b", "imageID": "/b.png", "externalWebview": "true", "cardPriority": "1"},
               "badPriority": {"cardTitle": "C", "ctaTitle": "Go", "ctaURL": "https://x.example/c", "imageID": "/c.png", "externalWebview": "true", "cardPriority": "high"},
               "badUrl": {"cardTitle": "D", "ctaTitle": "Go", "ctaURL": "not a url", "imageID": "/d.png", "externalWebview": "true", "cardPriority": "2"}
             }}}}
        """.trimIndent()
        val gson = GsonBuilder().registerTypeAdapter(AemInfoDto::class.java, CardInfoAemDeserializer()).create()
        val content = gson.fromJson(json, AemInfoDto::class.java)
        assertEquals(listOf("A"), content.groups.getValue("deals").map { it.title })
        // getValue throws if the key is missing, so this checks that "absent" maps to an empty
        // list rather than being left out.
        assertTrue(content.groups.getValue("absent").isEmpty())
    }
}
