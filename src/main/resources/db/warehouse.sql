-- Schema of the warehouse database (H2 in SQL Server mode, the stand-in for SQL Server).
CREATE SCHEMA IF NOT EXISTS "dbo";
SET SCHEMA "dbo";
