/*
 * Bundles five nullable page results into one immutable IEvent so receivers get them together:
 * static page data, dynamic page data, an announcement, an unprocessed illegal count and a
 * cancel-order notice list.
 */
package com.telnerex.dalrebex_module_store.event

import com.telnerex.dalrebex_module_store.entity.GetCancelOrderNoticeListRes
import com.telnerex.dalrebex_module_store.entity.PageDynamicInterfaceRes
import com.telnerex.module_base.entity.Announcement
import com.telnerex.module_base.entity.UnprocessedIllegalCount
import com.telnerex.module_base.entity.storerent.PageStaticInterfaceRes
import com.telnerex.mylibrary.event.IEvent

class RefreshMultiAnnouncementDataEvent : IEvent {
    val pageStaticInterfaceRes: PageStaticInterfaceRes?
    val pageDynamicInterfaceRes: PageDynamicInterfaceRes?
    val announcement: Announcement?
    val unprocessedIllegalCount: UnprocessedIllegalCount?
    val getCancelOrderNoticeListRes: GetCancelOrderNoticeListRes?

    constructor(pageStaticInterfaceRes: PageStaticInterfaceRes?, pageDynamicInterfaceRes: PageDynamicInterfaceRes?,
                announcement: Announcement?, unprocessedIllegalCount: UnprocessedIllegalCount?,
                getCancelOrderNoticeListRes: GetCancelOrderNoticeListRes?) {
        this.pageStaticInterfaceRes = pageStaticInterfaceRes
        this.pageDynamicInterfaceRes = pageDynamicInterfaceRes
        this.announcement = announcement
        this.unprocessedIllegalCount = unprocessedIllegalCount
        this.getCancelOrderNoticeListRes = getCancelOrderNoticeListRes
    }
}
