package app.dao;

/**
 * The appuseopeninfo table. Nothing in the app reads or writes it yet; the database still creates it.
 */
public interface AppUseOpenInfoDao {
}
