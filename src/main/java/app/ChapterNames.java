package app;

/**
 * The Persian and the English names of the 114 chapters, by list position. (Skeleton.)
 */
public final class ChapterNames {
    public static final String[] persianNames = SuraNames.names;
    public static final String[] englishNames = SuraNames.names;
}
