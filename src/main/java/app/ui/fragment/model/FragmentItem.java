package app.ui.fragment.model;

/** The item the reader fragment holds for its host (set and read through UIFragment). */
public class FragmentItem {
}
