package unbind

/** How an unbind checklist item stands: done, blocking, or still to happen. */
enum class StatusType { SUCCESS, ERROR, WARNING }
