-- Metadata tables of the database classes DBSchema, DBMapping and DBLiteralRelation (DB2 SQL).
-- DBPersistentCache creates its own tables. Codes: see com.ibm.pvctools.ucp.schema.RDFSchemaParser -c -s.
create table CPI_NAMESPACE (
       NAMESPACE varchar(255) not null primary key,
       NAMESPACE_TYPE smallint not null);
create table CPI_COMPONENT_TYPE (
       SCHEMA varchar(255) not null,
       COMP_TYPE varchar(255) not null primary key,
       DESC clob(1K) default null);
create table CPI_PROPERTY_TYPE (
       COMP_TYPE varchar(255) not null,
       PROP_NAME varchar(255) not null,
       PROP_TYPE smallint not null,
       PROP_CARD smallint not null,
       PROP_POLICY smallint not null,
       PROP_READ_ONLY smallint default 0,
       DESC clob(1K) default null,
       primary key (COMP_TYPE, PROP_NAME),
       foreign key (COMP_TYPE) references CPI_COMPONENT_TYPE on delete cascade);
create table CPI_PROPERTY_MAPPING (
       FROM_COMP varchar(255) not null,
       FROM_PROP varchar(255) not null,
       TO_COMP varchar(255) not null,
       TO_PROP varchar(255) not null,
       CONVERTER_CLASS_NAME varchar(255) default null,
       primary key (FROM_COMP, FROM_PROP, TO_COMP));
create table CPI_RELATION (
       COMP_TYPE varchar(255) not null,
       PROP_NAME varchar(255) not null,
       VAL_1 varchar(255) not null,
       VAL_2 varchar(255) not null,
       REL smallint not null,
       primary key (COMP_TYPE, PROP_NAME, VAL_1, VAL_2));
