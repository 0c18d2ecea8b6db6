package app.favourites

import coroutines.Launcher
import geometry.Offset
import geometry.Size
import input.PointerChange
import layout.Orientation
import list.ListLayoutInfo
import model.Category
import offsets.OffsetFactory
import predicates.ItemPredicate
import reorder.Direction
import reorder.DragHandleScope
import reorder.EdgePadding
import reorder.MoveItemTask
import reorder.ScrollBackwardTask
import reorder.ScrollCallback
import reorder.ScrollForwardTask
import reorder.StopScrollingTask
import sizes.SizeConversions
import support.ComposeSupport
import unit.LayoutDirection

/**
 * Kinds 0 and 1 handle a game tap identically. Any other kind handles a drag on a reorder handle.
 */
class GameActionHandler(
    val kind: Int,
    val target: Any
) : Function2<Any?, Any?, Any> {

    override fun invoke(a: Any?, b: Any?): Any {
        when (kind) {
            0 -> {
                val category = target as Category
                val gameName = a as String
                b as String
                // The first selection wins: the name and the category are set only while no game
                // name is selected. b must still be a String or the cast throws.
                if (Favourites.selectedGameName().length == 0) {
                    Favourites.setSelectedGameName(gameName)
                    Favourites.setSelectedCategory(category.id)
                }
                return Unit
            }
            1 -> {
                val category = target as Category
                val gameName = a as String
                b as String
                if (Favourites.selectedGameName().length == 0) {
                    Favourites.setSelectedGameName(gameName)
                    Favourites.setSelectedCategory(category.id)
                }
                return Unit
            }
            else -> {
                val gridState = target as DragHandleScope
                val event = a as PointerChange
                val dragAmount = b as Offset

                // The pointer change is consumed so that other handlers do not react to this drag.
                event.consume()
                val state = gridState.state
                val dragDelta = dragAmount.packedValue
                // The drag offset accumulates across events rather than being replaced.
                val draggingOffset = Offset.plus((state.draggingOffsetState.value as Offset).packedValue, dragDelta)
                state.draggingOffsetState.value = Offset(draggingOffset)

                val draggingItem = state.draggingItem()
                if (draggingItem != null) {
                    val itemOffset = state.toScreenOffset(state.toLayoutOffset(state.draggingItemOffset()))
                    val itemPosition = draggingItem.offset()
                    // The item position packs x in the high 32 bits and y in the low 32 bits.
                    val startOffset = Offset.plus(
                        OffsetFactory.offsetFromInts(
                            (itemPosition shr 32).toInt(),
                            (itemPosition and 0xffffffffL).toInt()
                        ),
                        itemOffset
                    )
                    val itemSize = SizeConversions.toSize(draggingItem.size())
                    val startX = Offset.getX(startOffset)
                    val endX = Size.width(itemSize) + startX
                    val startY = Offset.getY(startOffset)
                    // endOffset is the item's far corner, its start plus its size.
                    val endOffset = OffsetFactory.offsetOf(endX, Size.height(itemSize) + startY)

                    val listState = state.listState
                    val layoutInfo = listState.layoutInfo()
                    val thresholdPadding = state.scrollThresholdPadding
                    val orientation = layoutInfo.orientation()
                    val reverseLayout = (layoutInfo.info as ListLayoutInfo).reverseLayout
                    // Ordinal 0 takes the top and bottom padding, and ordinal 1 takes start and
                    // end. A reversed layout swaps them so each value stays on its visual edge.
                    var edgePadding = when (orientation.ordinal) {
                        0 -> EdgePadding(thresholdPadding.top, thresholdPadding.bottom)
                        1 -> EdgePadding(thresholdPadding.start, thresholdPadding.end)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    if (reverseLayout) {
                        edgePadding = EdgePadding(edgePadding.end, edgePadding.start)
                    }
                    val viewport = layoutInfo.viewportRange(edgePadding)

                    // The handle is measured from the item's end when the list runs backwards.
                    val reversed = (listState.layoutInfo().info as ListLayoutInfo).reverseLayout ||
                        (state.layoutDirection == LayoutDirection.Rtl && state.orientation() == Orientation.Horizontal)
                    val handlePosition = if (reversed) {
                        Offset.minus(endOffset, state.handleOffset)
                    } else {
                        Offset.plus(startOffset, state.handleOffset)
                    }

                    val mainAxis = state.orientation()
                    val contentPadding = -(listState.layoutInfo().info as ListLayoutInfo).beforeContentPadding
                    // The before-content padding is subtracted on the main axis only: on y for
                    // ordinal 0 and on x for ordinal 1.
                    val paddingOffset = when (mainAxis.ordinal) {
                        0 -> com.bumptech.glide.d_2.h(0, contentPadding)
                        1 -> com.bumptech.glide.d_2.h(contentPadding, 0)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val pointer = Offset.plus(
                        handlePosition,
                        OffsetFactory.offsetFromInts(
                            (paddingOffset shr 32).toInt(),
                            (paddingOffset and 0xffffffffL).toInt()
                        )
                    )

                    val distanceToStart = kotlin.ranges.d_2.a(
                        com.bumptech.glide.c_2.U(pointer, state.orientation()) - viewport.start,
                        0.0f
                    )
                    val pointerOnAxis = com.bumptech.glide.c_2.U(pointer, state.orientation())
                    val distanceToEnd = kotlin.ranges.d_2.a(viewport.end - pointerOnAxis, 0.0f)
                    val scrollThreshold = state.scrollThreshold
                    val scroller = state.scroller

                    // A pointer within the threshold of the start scrolls backward, and one within
                    // the threshold of the end scrolls forward. The start check wins when both
                    // hold.
                    val isScrolling = if (distanceToStart < scrollThreshold) {
                        scroller.start(
                            Direction.BACKWARD,
                            (1 - kotlin.ranges.d_2.f(
                                (distanceToStart + scrollThreshold) / (scrollThreshold * 2),
                                0.0f,
                                1.0f
                            )) * 10,
                            ScrollCallback(state, 2),
                            ScrollBackwardTask(state, null)
                        )
                    } else if (distanceToEnd < scrollThreshold) {
                        scroller.start(
                            Direction.FORWARD,
                            (1 - kotlin.ranges.d_2.f(
                                (distanceToEnd + scrollThreshold) / (scrollThreshold * 2),
                                0.0f,
                                1.0f
                            )) * 10,
                            ScrollCallback(state, 3),
                            ScrollForwardTask(state, null)
                        )
                    } else {
                        // Outside both thresholds, any running scroll is told to stop and
                        // isScrolling is false.
                        val stopTask = StopScrollingTask(scroller, null)
                        Launcher.launch(scroller.scope, null, 0, stopTask, 3)
                        false
                    }

                    val moveLock = state.moveLock
                    // If another holder has the lock, this event skips the move rather than
                    // waiting. The lock covers only the search and the launch, not the launched
                    // move.
                    if (moveLock.tryAcquire(null)) {
                        val scrollJob = scroller.job
                        // Items are reordered only when no scroll job is active and none was just
                        // started, so a swap never happens during auto-scroll.
                        if ((scrollJob == null || !scrollJob.isActive()) && !isScrolling) {
                            val dragRect = ComposeSupport.rectOf(startOffset, endOffset)
                            val items = listState.layoutInfo().visibleItems()
                            val predicate = ItemPredicate(13, draggingItem)
                            val newItem = state.findTargetItem(dragRect, items, Direction.FORWARD, predicate)
                            if (newItem != null) {
                                val job = MoveItemTask(null, state, draggingItem, newItem)
                                Launcher.launch(state.scope, null, 0, job, 3)
                            }
                        }
                        moveLock.release(null)
                    }
                }

                return Unit
            }
        }
    }
}
