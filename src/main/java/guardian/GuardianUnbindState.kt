package guardian

import unbind.UnbindItem

/** What the unbind-and-uninstall page shows for one child: its device, the checklist and the unbind task. */
class GuardianUnbindState(
    val device: Device,
    val items: List<UnbindItem>,
    val task: Task,
    /** False when this guardian may only apply for the unbind (not the master), true when it confirms it. */
    val confirmed: Boolean?,
) {
    class Device(val info: Info)

    class Info(val name: String, val model: String)

    class Task(val status: TaskStatus = TaskStatus.NONE)

    /** APPLYING, UNBINDING and UNINSTALLING (ordinals 1..3) keep the page's action button disabled. */
    enum class TaskStatus { NONE, APPLYING, UNBINDING, UNINSTALLING, DONE }
}
