package com.common.app.data.remote.dto.navigation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * MenuItemDto Data Class.
 *
 * Represents an item in a menu.
 *
 * @property type The type of menu item.
 * @property title The title of the menu item.
 * @property action The action associated with the menu item.
 * @property iconUrl The URL of the menu item's icon.
 * @property isProtectedContent Whether this section is only for logged-in users.
 * @property isActive Whether this section is active.
 * @property isWebView Whether the section should be displayed within an in-app browser or external browser.
 * @property menuItems The list of menu items.
 */
data class MenuItemDto(
	// @formatter:off
	@SerializedName("type")          val type: String? = null,
	@SerializedName("title")         val title: String? = null,
	@SerializedName("action")        val action: String? = null,
	@SerializedName("iconUrl")       val iconUrl: String? = null,
	@SerializedName("requiresAuth")  val isProtectedContent: Boolean = false,
	@SerializedName("isActive")      val isActive: Boolean = false,
	@SerializedName("isWebView")     val isWebView: Boolean = false,
	@SerializedName("menuItems")     val menuItems: List<MenuItemDto>? = emptyList(),
	// @formatter:on
) : Parcelable {

	/**
	 * Override of the describeContents for parcelable classes.
	 */
	override fun describeContents(): Int = 0

	/**
	 * Override of the writeToParcel for parcelable classes.
	 * @param dest The destination to write to.
	 * @param flags Flags about the type of the parcel.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		// @formatter:off
		with(dest) {
			// Fields are written in the exact order createFromParcel reads them, so reordering one
			// side alone shifts every later read.
			writeString(type)
			writeString(title)
			writeString(action)
			writeString(iconUrl)
			// Booleans are written as 1 or 0; the reader treats any non-zero value as true.
			writeInt(if (isProtectedContent) 1 else 0)
			writeInt(if (isActive) 1 else 0)
			writeInt(if (isWebView) 1 else 0)

			// A leading 1 or 0 keeps null apart from an empty list: two children write 1, 2 and
			// both items, an empty list writes 1, 0, and null writes only 0.
			menuItems?.let {
				writeInt(1) // not null
				writeInt(it.size) // list size
				it.forEach { item -> item.writeToParcel(dest, flags) }
			} ?: writeInt(0) // null

		}
		// @formatter:on
	}

	/**
	 * The creator for the MenuItemDto.
	 */
	class MenuItemCreator : Parcelable.Creator<MenuItemDto> {
		override fun createFromParcel(parcel: Parcel): MenuItemDto {
			// @formatter:off
			return MenuItemDto(
				type = parcel.readString(),
				title = parcel.readString(),
				action = parcel.readString(),
				iconUrl = parcel.readString(),
				isProtectedContent = parcel.readInt() != 0,
				isActive = parcel.readInt() != 0,
				isWebView = parcel.readInt() != 0,
				menuItems = if (parcel.readInt() == 0) {
					null
				} else {
					val menuItemsSize = parcel.readInt()
					ArrayList<MenuItemDto>(menuItemsSize).apply {
						// Each child is read through the same creator, mirroring the recursive
						// write.
						repeat(menuItemsSize) { add(CREATOR.createFromParcel(parcel)) }
					}
				},
			)
			// @formatter:on
		}

		override fun newArray(size: Int): Array<MenuItemDto?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MenuItemDto> = MenuItemCreator()
	}
}
