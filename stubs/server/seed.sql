-- Seed of the web service stand-in (stubs/server/standin): an in-memory H2 database.
CREATE TABLE Images (Name VARCHAR(100) PRIMARY KEY, Data BLOB);
