-- INMS resource database (stand-in): the tables the configuration collectors and the database
-- tools write and read, with the columns the code names.
create database if not exists inmsdb;
use inmsdb;

drop table if exists tObjectInstant;
create table tObjectInstant(nMoiId varchar(32), nMocId int, cMoiName varchar(512), nFMoiId varchar(32),
  nState int, dModifyTime bigint, Pos_X int, Pos_Y int, Type varchar(128), Disp_Name varchar(255),
  DevType int, nCityId int, nRateId int, nNeId varchar(32), DataDomain_Id bigint, Source_Nms_Name varchar(64));

drop table if exists tGroupingInstant;
create table tGroupingInstant(nGoiId bigint, cGoiName varchar(255), nMocId int, nFGoiId bigint,
  nOriginalId int, Pos_X int, Pos_Y int);

drop table if exists tMoi2Goi;
create table tMoi2Goi(nMoiId varchar(32), nGoiId bigint, disp_name varchar(255));

drop table if exists tMoiLink;
create table tMoiLink(nMoiId varchar(32), nLinkMocId int, nAMoiId varchar(32), nZMoiId varchar(32),
  nAPortId varchar(32), nZPortId varchar(32), nDataSrc int, DataDomain_Id bigint, nAMoiRoomId bigint,
  nZMoiRoomId bigint);

drop table if exists tCtpInstant;
create table tCtpInstant(nMoiId varchar(32), nMocId int, cMoiName varchar(512), nFMoiId varchar(32),
  nState int, dModifyTime bigint, Pos_X int, Pos_Y int, Type varchar(128), Disp_Name varchar(255),
  DevType int, nRateId int, nCityId int, nNeId varchar(32));

drop table if exists tCircuitRoute;
create table tCircuitRoute(Circuit_Id bigint, nSeries int, nNeId varchar(32), RelMocId int,
  RelMoiId varchar(32), LinkMocId int, LinkMoiId varchar(32), cNeName varchar(255),
  RelMoiName varchar(512), LinkMoiName varchar(512));

drop table if exists tMoi2Circuit;
create table tMoi2Circuit(nMoiId varchar(32), Circuit_Id bigint, cMoiName varchar(512), nSeries int,
  nMoiType int, cTimeslot varchar(64));

drop table if exists tSdhXc;
create table tSdhXc(nXcId varchar(32), nXcTypeId int, nTranNeId varchar(32), nATranPortId varchar(32),
  nATimeSliceId varchar(64), nZTranPortId varchar(32), nZTimeSliceId varchar(64), cATranPortName varchar(512),
  cZTranPortName varchar(512), cACtpName varchar(512), cZCtpName varchar(512), nXcProtectType int,
  nXcProtectId varchar(32));

-- Sequences handed out in blocks by pGetSeq (zx/umse100 takes its group ids from 'tSeqGroupingInstant').
drop table if exists tSeq;
create table tSeq(cSeqName varchar(64), nValue bigint, nIncrement int, nCache int);
insert into tSeq values('tSeqGroupingInstant', 240400, 1, 20);
drop procedure if exists pGetSeq;
create procedure pGetSeq(in seqname varchar(64), out startid numeric, out incr numeric, out cachenum numeric, out rc numeric)
begin
  set rc = 1;
  select nValue, nIncrement, nCache, 0 into startid, incr, cachenum, rc from tSeq where cSeqName = seqname;
  update tSeq set nValue = nValue + nIncrement * nCache where cSeqName = seqname;
end;
