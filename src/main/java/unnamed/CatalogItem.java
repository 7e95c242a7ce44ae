package unnamed;

/**
 * A catalog entry read from JSON (SongInfo, LessonItem2).
 */
public interface CatalogItem {
    int getClickCount();

    String getDate();

    String getGenre();

    int getId();

    String getName();
}
