package app.dragdrop

import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.LayoutAwareModifierNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.traverseDescendants
import androidx.compose.ui.unit.IntSize
import app.events.MessageHandler

/**
 * A node in the drag and drop traversal tree. Drag events are forwarded to [child], the
 * descendant that currently contains the drag position, and to [sibling].
 */
internal class DragDropNode :
		Modifier.Node(),
		TraversableNode, LayoutAwareModifierNode {

	var position: IntSize = IntSize.Zero

	override fun onPlaced(coordinates: LayoutCoordinates) {}

	override fun onRemeasured(size: IntSize) {
		// Stores the latest measured size, not a placement offset; onPlaced leaves it unchanged.
		position = size
	}

	override fun onReset() {
		// Clears both links so a reused node starts with no drag path.
		sibling = null
		child = null
	}

	override val traverseKey: Any
		get() = DragDropTraverseKey

	// The descendant that holds the current drag position, and the node used when there is none.
	private var child: DragDropNode? = null
	private var sibling: DragDropNode? = null

	/**
	 * Forwards the event to the child, or to the sibling when there is no child, and returns
	 * its result. Returns false when neither exists.
	 */
	fun hasDragTarget(
		event: DragAndDropEvent
	): Boolean =
		child
			?.hasDragTarget(event)
			?: sibling?.hasDragTarget(event)
			?: false

	fun dragEntered(event: DragAndDropEvent) {
		sibling
			?.dragEntered(event)
		// Without a sibling, fall back to the child (if there is one)
			?: child?.dragEntered(event)
	}

	fun dragExited(event: DragAndDropEvent) {
		sibling?.dragExited(event)
		child?.dragExited(event)
		// With no tracked child, the next update treats any matching descendant as a fresh entry.
		child = null
	}

	fun updateDragTarget(event: DragAndDropEvent) {
		// Keep the current child while it still contains the event, otherwise search the descendants
		val dragTarget =
			child?.takeIf { io.sentry.config.a_2.c(it, MessageHandler.positionOf(event)) }
				?: if (!DragAndDropFlags.isTraversalEnabled) null
				else {
					var firstMatch: DragDropNode? = null
					// Stops at the first descendant that passes the check, so overlapping targets
					// resolve in traversal order.
					traverseDescendants { node ->
						if (io.sentry.config.a_2.c(node, MessageHandler.positionOf(event))) {
							firstMatch = node
							TraverseDescendantsAction.CancelTraversal
						} else {
							TraverseDescendantsAction.ContinueTraversal
						}
					}
					firstMatch
				}

		// Specifically check if this node now becomes the target, if it wasn't previously.
		if (dragTarget != null && child == null) {

			// Entering before updating lets the new target pick its own child from the same event.
			dragTarget.dragEntered(event)
			dragTarget.updateDragTarget(event)
			sibling?.dragExited(event)
		} else if (dragTarget == null && child != null) {
			// No descendant holds the drag any more, so the sibling takes over before the old
			// child exits.
			sibling?.dragEntered(event)
			sibling?.updateDragTarget(event)
			child?.dragExited(event)
			// The target moved from one node to another
		} else if (dragTarget != child) {
			dragTarget?.dragEntered(event)
			dragTarget?.updateDragTarget(event)
			child?.dragExited(event)
			// In this situation, the target has already been entered at this parent node
		} else if (dragTarget != null) {
			// Same target as before: entry was already delivered, so only pass the update down.
			dragTarget.updateDragTarget(event)
		} else {
			// No target now or before, so the sibling keeps receiving updates.
			sibling?.updateDragTarget(event)
		}

		// Keep track of the path as we traverse through the tree.
		child = dragTarget
	}

	/** Forwards the event to the sibling, or to the child when there is no sibling. */
	fun dragEnded(event: DragAndDropEvent) {
		// dragEnded returns Unit, so the child is reached only when the sibling is null.
		sibling?.dragEnded(event) ?: child?.dragEnded(event)
	}
}
