/*
 * Empty RequestCallback subclass, used as the notice_read request's callback.
 */
package app.ui

class NoticeReadCallback() : RequestCallback() {
}
